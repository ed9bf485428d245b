package com.torridor.newcode.utils;

public class Constants {
    /** The branch this build is made for; empty for every branch. */
    public static final String BRANCH_ID = "";
}
