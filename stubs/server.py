#!/usr/bin/env python3
"""Stand-in for the app's server (not the real one), for tests and trial runs on this machine only.

Serves the API that com.torridor.newcode.utils.APIUtility names, at its BASE_URL
(http://127.0.0.1:8765/), from the users, courses and results in data.json (or the data file named
on the command line), and takes Mixpanel's posts so that nothing leaves the machine.
Start it by hand with: python3 stubs/server.py [data.json]
Answers are JSON: {"status": "success", "data": ...} or {"status": "error", "message": ...}.
"""
import base64
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HOST, PORT = "127.0.0.1", 8765
DATA = json.load(open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "data.json")))
sessions = {}  # session token -> user_id
mixpanel_posts = []  # what Mixpanel sent, decoded; GET /mixpanel lists it


def user(user_id):
    return next((u for u in DATA["users"] if u["user_id"] == user_id), None)


def materials():
    return [m for c in DATA["courses"] for mod in c["modules"] for m in mod["materials"]]


def material(material_id):
    return next((m for m in materials() if m["material_id"] == material_id), None)


def login(form, base):
    u = next((u for u in DATA["users"] if u["email"] == form.get("email")), None)
    if u is None or u["password"] != form.get("password"):
        raise ValueError("Invalid email or password")
    token = secrets.token_hex(16)
    sessions[token] = u["user_id"]
    courses = [dict(c, modules=[dict(mod, course_name=c["course_name"], materials=[
        dict(m, file_url=base + "files/" + m["file"] if m.get("file") else "") for m in mod["materials"]])
        for mod in c["modules"]]) for c in DATA["courses"]]
    answer = {k: v for k, v in u.items() if k != "password"}
    return dict(answer, session_token=token, device={"push_token": form.get("push_token", "")}, courses=courses)


def published(user_id, material_id):
    return [a for a in DATA["attempts"] if a["material_id"] == material_id and a["published"]
            and user_id in (None, a["user_id"])]


def leaderboard(form):
    best = {}
    for a in published(None, form["material_id"]):
        best[a["user_id"]] = max(best.get(a["user_id"], 0), a["score"])
    ranked = sorted(best.items(), key=lambda item: -item[1])
    return [{"rank": i + 1, "name": user(uid)["firstname"], "score": score} for i, (uid, score) in enumerate(ranked)]


def scorm_status(form):
    status = next((s["status"] for s in DATA["scorm"] if s["user_id"] == form["user_id"]
                   and s["material_id"] == form["material_id"]), "not attempted")
    return {"material_id": form["material_id"], "status": status}


def logout(form):
    sessions.pop(form["session_token"])
    return {}


API = {
    "LOGOUT": logout,
    "GetCategory": lambda f: [c for c in DATA["categories"] if c["organization_id"] == f["organization_id"]],
    "QUIZ_DETAILS": lambda f: material(f["material_id"]),
    "GETSPECIFICQUIZHISTORY2": lambda f: published(f["user_id"], f["material_id"]),
    "GETSPECIFICQUIZHISTORY": leaderboard,
    "GETMATERIALSCORMSTATUS": scorm_status,
    "VIDEO_QUIZ_EVALLUATE": lambda f: [r for r in DATA["video_responses"] if r["user_id"] == f["user_id"]
                                       and r["material_id"] == f["material_id"] and r["evaluated"]],
}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind="application/json"):
        data = body.encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        name = self.path.strip("/").split("?")[0]
        if name in ("track", "engage", "decide"):
            mixpanel_posts.append(base64.b64decode(parse_qs(body).get("data", [""])[0]).decode())
            return self.reply(200, "{}" if name == "decide" else "1")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        try:
            if name == "LOGIN":
                data = login(form, "http://%s/" % self.headers["Host"])
            elif name not in API:
                return self.reply(404, json.dumps({"status": "error", "message": "No such API: " + name}))
            elif sessions.get(form.get("session_token")) != form.get("user_id"):
                raise ValueError("INVALID_SESSION")
            elif "material_id" in form and material(form["material_id"]) is None:
                raise ValueError("No such material")
            else:
                data = API[name](form)
            self.reply(200, json.dumps({"status": "success", "data": data}))
        except (ValueError, KeyError) as e:
            self.reply(200, json.dumps({"status": "error", "message": str(e).strip("'")}))

    def do_GET(self):
        parts = self.path.strip("/").split("/")
        if parts[0] == "files" and len(parts) == 2 and parts[1] in DATA["files"]:
            return self.reply(200, DATA["files"][parts[1]], "text/plain")
        if parts[0] == "GENERATE_CERTIFICATE" and len(parts) == 4 and material(parts[1]) and user(parts[2]):
            text = "Certificate of completion\n\n%s has completed %s." % (user(parts[2])["firstname"], material(parts[1])["title"])
            return self.reply(200, text, "text/plain")
        if parts[0] == "mixpanel":
            return self.reply(200, "\n".join(mixpanel_posts), "text/plain")
        self.reply(404, "Not found", "text/plain")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    print("server stand-in on http://%s:%d/" % (HOST, PORT), flush=True)
    ThreadingHTTPServer((HOST, PORT), Handler).serve_forever()
