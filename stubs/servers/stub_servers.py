#!/usr/bin/env python3
"""Replacements, written for this project, of the three servers the app talks to, on this machine:

- the centre's XML feeds (port 8081): shops, centre info, promotions and animations read from
  data/feed/*.xml, where ${BASE} stands for this server's address, plus their pictures and the
  plan PDF from data/feed/files/;
- the loyalty web service (port 8082): accounts with their tokens, points per account, the
  centre info per site id and its beacons from data/fidelity.json;
- the push server (port 80 of push-service.example and pushdev-service.example, which the
  hosts file beside this script maps to this machine): keeps the registrations and read
  reports it receives.

Each keeps its state in memory; GET /admin/state shows it and POST /admin/reset clears it.
POST /admin/down makes a server fail, answering every other request with an error page, until
POST /admin/up or a reset.
Run: python3 stubs/servers/stub_servers.py
"""
import hashlib, json, os, sys, threading, time, uuid, base64
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import parse_qs, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
FEED_PORT, FIDELITY_PORT, PUSH_PORT = 8081, 8082, 80


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (type(self).__name__, fmt % args))

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def form(self):
        return {k: v[0] for k, v in parse_qs(self.body().decode("utf-8")).items()}

    def send(self, code, data, kind="application/json"):
        if not isinstance(data, bytes):
            data = json.dumps(data).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        if self.path == "/admin/state" and method == "GET":
            with self.lock:
                return self.send(200, self.state)
        if self.path == "/admin/reset" and method == "POST":
            with self.lock:
                self.reset()
            return self.send(200, {"reset": True})
        if self.path in ("/admin/down", "/admin/up") and method == "POST":
            with self.lock:
                self.state["down"] = self.path == "/admin/down"
            return self.send(200, {"down": self.state["down"]})
        with self.lock:
            if self.state.get("down"):
                self.state["refused"] = self.state.get("refused", 0) + 1
                return self.send(503, b"<html><body>Service unavailable</body></html>", "text/html")
            self.serve(method, unquote(self.path))


class FeedHandler(Handler):
    lock = threading.Lock()
    state = {}

    @classmethod
    def reset(cls):
        cls.state.clear()

    def serve(self, method, path):
        self.state[path] = self.state.get(path, 0) + 1
        base = "http://localhost:%d" % FEED_PORT
        if path.startswith("/feed/files/"):
            name = os.path.join(DATA, "feed", "files", os.path.basename(path))
            if os.path.isfile(name):
                kind = "application/pdf" if name.endswith(".pdf") else "image/png"
                return self.send(200, open(name, "rb").read(), kind)
        elif path.startswith("/feed/"):
            name = os.path.join(DATA, "feed", os.path.basename(path) + ".xml")
            if os.path.isfile(name):
                xml = open(name, encoding="utf-8").read().replace("${BASE}", base)
                return self.send(200, xml.encode("utf-8"), "text/xml; charset=utf-8")
        self.send(404, {"error": "not found"})


class FidelityHandler(Handler):
    lock = threading.Lock()
    state = {}
    config = json.load(open(os.path.join(DATA, "fidelity.json"), encoding="utf-8"))

    @classmethod
    def reset(cls):
        cls.state.clear()
        cls.state.update({"accounts": {}, "tokens": {}})

    def account(self):
        key = self.state["tokens"].get(self.headers.get("X-Authorization-User"))
        return self.state["accounts"].get(key)

    def serve(self, method, path):
        if self.headers.get("X-Authorization-App") != self.config["appKey"]:
            return self.send(403, {"error": True, "msg": "unknown application"})
        accounts, tokens = self.state["accounts"], self.state["tokens"]
        route = path[len("/fidelity/"):] if path.startswith("/fidelity/") else None
        if method == "POST" and route == "login":
            f = self.form()
            account = accounts.get(f.get("login", "").lower())
            if account and account.get("password") and account["password"] == f.get("password"):
                return self.send(200, {"error": False, "msg": "welcome", "access_token": account["access_token"]})
            return self.send(200, {"error": True, "msg": "wrong login or password"})
        if method == "POST" and route == "user/create":
            f = self.form()
            key = (f.get("email") or f.get("username") or "").lower()
            if not key:
                return self.send(200, {"error": True, "msg": "email missing"})
            account = accounts.get(key)
            if account is None:
                account = dict(f, access_token=uuid.uuid4().hex, points=0)
                accounts[key] = account
                tokens[account["access_token"]] = key
                answer = {"error": False, "msg": "account created"}
            elif f.get("access_token"):  # a Facebook sign-in of a known account gets its token
                answer = {"error": True, "msg": "account exists"}
            else:
                return self.send(200, {"error": True, "msg": "account exists"})
            if f.get("access_token"):  # a Facebook sign-in token stands for the account too
                tokens[f["access_token"]] = key
            answer["access_token"] = account["access_token"]
            return self.send(200, answer)
        if method == "POST" and route == "user/update":
            account = self.account()
            if account is None:
                return self.send(200, {"error": True, "msg": "unknown user"})
            account.update((k, v) for k, v in self.form().items() if k not in ("access_token", "points"))
            return self.send(200, {"error": False, "msg": "account updated", "access_token": account["access_token"]})
        if method == "GET" and route == "points":
            account = self.account()
            if account is None:
                return self.send(401, {"error": True, "msg": "unknown user", "total": None})
            return self.send(200, {"error": False, "total": account["points"]})
        if method == "GET" and route and route.startswith("info/"):
            site = self.config["sites"].get(route[len("info/"):])
            if site is None:
                return self.send(404, {"error": True, "msg": "unknown site"})
            beacons = [{k: b[k] for k in ("major", "minor", "frequency", "type")} for b in site["beacons"]]
            return self.send(200, {"infos": {"card": site["card"], "amount": site["amount"], "uuid": site["uuid"]},
                                   "beacons": beacons})
        if method == "GET" and route and route.startswith("password/"):
            email = route[len("password/"):].lower()
            if email in accounts:
                return self.send(200, {"error": False, "msg": "A new password was sent to " + email})
            return self.send(200, {"error": True, "msg": "unknown email"})
        if method == "POST" and route == "points/add":
            account, f = self.account(), self.form()
            if account is None:
                return self.send(200, {"error": True, "msg": "unknown user"})
            for site in self.config["sites"].values():
                for b in site["beacons"]:
                    if site["uuid"].lower() == f.get("uuid", "").lower() and str(b["major"]) == f.get("major") \
                            and str(b["minor"]) == f.get("minor"):
                        account["points"] += b["points"]
                        return self.send(200, {"error": False, "msg": "%d points added" % b["points"]})
            return self.send(200, {"error": True, "msg": "unknown beacon"})
        self.send(404, {"error": True, "msg": "not found"})


class PushHandler(Handler):
    lock = threading.Lock()
    state = {}
    config = json.load(open(os.path.join(DATA, "push.json"), encoding="utf-8"))

    @classmethod
    def reset(cls):
        cls.state.clear()
        cls.state.update({"registrations": [], "reads": []})

    def serve(self, method, path):
        account = "%s:%s" % (self.config["login"], self.config["password"])
        if self.headers.get("Authorization") != "Basic " + base64.b64encode(account.encode()).decode():
            return self.send(401, {"error": "unknown account"})
        try:
            message = json.loads(self.body().decode("utf-8"))
        except ValueError:
            return self.send(400, {"error": "not JSON"})
        day = time.strftime("%Y-%m-%d")
        secret = hashlib.md5((day + str(message.get("applicationId")) + self.config["senderId"]).encode()).hexdigest()
        if self.headers.get("X-Secret") != secret:
            return self.send(403, {"error": "wrong secret"})
        if method == "POST" and path == "/rest/secure/v1/register/new":
            if not message.get("token") or not message.get("deviceId"):
                return self.send(400, {"error": "token and deviceId needed"})
            message["host"] = self.headers.get("Host")
            self.state["registrations"].append(message)
            return self.send(200, {"registered": len(self.state["registrations"])})
        if method == "POST" and path == "/rest/secure/v1/message/read":
            if "messageRequestId" not in message and "bulkRequestId" not in message:
                return self.send(400, {"error": "no message id"})
            self.state["reads"].append(message)
            return self.send(200, {"read": len(self.state["reads"])})
        self.send(404, {"error": "not found"})


def main():
    servers = []
    for handler, port in ((FeedHandler, FEED_PORT), (FidelityHandler, FIDELITY_PORT), (PushHandler, PUSH_PORT)):
        handler.reset()
        server = ThreadingHTTPServer(("127.0.0.1", port), handler)
        threading.Thread(target=server.serve_forever, daemon=True).start()
        servers.append(server)
    print("stub servers up: feed 8081, loyalty 8082, push 80", flush=True)
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
