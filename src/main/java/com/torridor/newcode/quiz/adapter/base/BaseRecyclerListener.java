package com.torridor.newcode.quiz.adapter.base;

/** What a BaseRecyclerAdapter's rows report their taps to. */
public interface BaseRecyclerListener {
}
