#!/usr/bin/env python3
"""Replacement print service for the app's PrintOrderMgr (the real service can't be had here).

A small working server on this machine: accounts with login tokens, password-reset tokens (the reset
link is printed to the log, since no mail is sent), a price table, orders with their uploaded photos,
quotes computed from the prices, shipping methods and promo codes, submitted orders kept as past
orders, and bonus kit product ids per account. JSON over HTTP; errors are
{"error": {"code": N, "message": "..."}}.

    python3 stubs/printserver/printserver.py [--port 8765] [--bonus-kits id1,id2]
"""
import argparse
import json
import re
import secrets
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PRICES = {
    "print12x12": 1499, "print10x10": 1199, "print8x8": 899, "print6x8": 399, "print4x6": 149, "print5x7": 299,
    "shippingprints": 599, "shippingprintsintl": 1499, "shippingbook": 999, "shippingbookextra": 499,
}
for size, base in (("12", 5999), ("10", 4999), ("8", 3999)):
    PRICES.update({
        f"book{size}baseleather": base + 1000, f"book{size}basephoto": base, f"book{size}extrapages": 200,
        f"book{size}sbase": base - 2000, f"book{size}sextrapages": 100,
        f"book{size}fbaseleather": base + 3000, f"book{size}fbasephoto": base + 2000, f"book{size}fextrapages": 400,
        f"book{size}hbaseleather": base + 1500, f"book{size}hbasephoto": base + 500, f"book{size}hextrapages": 250,
    })
SHIPPING_EXTRA = {"flatrate": 0, "2day": 1000, "1day": 2000}
PROMOS = {"SAVE10": (10, "10% off your order")}
MIN_PAGES = {"s": 40}


class ServiceError(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code, self.message = status, code, message


class Store:
    def __init__(self, bonus_kits):
        self.lock = threading.Lock()
        self.accounts = {}   # email -> {uid, password, bonus, past}
        self.tokens = {}     # token -> email
        self.resets = {}     # uid -> reset token
        self.orders = {}     # orderid -> {owner, type, photos{name: bytes}, meta, quote}
        self.bonus_kits = bonus_kits

    def user(self, token):
        email = self.tokens.get(token)
        if email is None or email not in self.accounts:
            raise ServiceError(403, 401, "Please log in again.")
        return email

    def login_token(self, email):
        token = secrets.token_hex(16)
        self.tokens[token] = email
        return {"token": token, "userId": self.accounts[email]["uid"], "email": email}

    def order(self, orderid, email):
        o = self.orders.get(orderid)
        if o is None or o["owner"] != email:
            raise ServiceError(404, 9991, "This order is unknown or has expired.")
        return o


def book_quote(extra, pages):
    size = extra.get("bookSize", "")
    m = re.match(r"^(12|10|8)x\1([sfh]?)$", size)
    if not m:
        raise ServiceError(400, 400, "Unknown book size")
    inch, kind = m.groups()
    leather = extra.get("coverType", "").startswith("fauxleather")
    base_key = f"book{inch}{kind}base" + ("" if kind == "s" else ("leather" if leather else "photo"))
    minimum = MIN_PAGES.get(kind, 20)
    per_book = PRICES[base_key] + max(0, pages - minimum) * PRICES[f"book{inch}{kind}extrapages"]
    copies = max(1, int(extra.get("bookCopies", "1") or 1))
    return per_book * copies, PRICES["shippingbook"] + (copies - 1) * PRICES["shippingbookextra"]


def quote(orderid, meta, promo):
    address = meta.get("address") or {}
    for field in ("name", "addr1", "city", "zip", "country"):
        if not (address.get(field) or "").strip():
            raise ServiceError(400, 400, "The shipping address is missing its %s." % field)
    photos = meta.get("photos") or []
    if meta.get("orderType") == "photobook":
        subtotal, shipping = book_quote(meta.get("extraInfo") or {}, len(photos))
    else:
        subtotal = sum(PRICES.get("print" + (p.get("size") or ""), 0) * max(1, p.get("numCopies") or 1) for p in photos)
        shipping = PRICES["shippingprints" if address.get("country") == "US" else "shippingprintsintl"]
    shipping += SHIPPING_EXTRA.get(meta.get("shippingMethod") or "flatrate", 0)
    applied, description, with_promo = False, None, subtotal
    if promo:
        if promo.upper() in PROMOS:
            percent, description = PROMOS[promo.upper()]
            applied, with_promo = True, subtotal - subtotal * percent // 100
        else:
            description = "The promo code %s is not valid." % promo
    return {"orderid": orderid, "subTotal": subtotal, "subTotalWithPromo": with_promo, "shipping": shipping,
            "tax": 0, "finalPrice": with_promo + shipping, "promoApplied": applied, "promoDescription": description}


def make_handler(store, log):
    class Handler(BaseHTTPRequestHandler):
        def log_message(self, fmt, *args):
            log("%s %s" % (self.command, self.path))

        def reply(self, status, body):
            data = json.dumps(body).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def body(self):
            n = int(self.headers.get("Content-Length") or 0)
            return self.rfile.read(n) if n else b""

        def token(self):
            auth = self.headers.get("Authorization") or ""
            return auth[7:] if auth.startswith("Bearer ") else None

        def do_GET(self):
            self.route("GET")

        def do_POST(self):
            self.route("POST")

        def route(self, method):
            url = urlparse(self.path)
            try:
                raw = self.body() if method == "POST" else b""
                with store.lock:
                    out = self.dispatch(method, url.path, parse_qs(url.query), raw)
                self.reply(200, out)
            except ServiceError as e:
                self.reply(e.status, {"error": {"code": e.code, "message": e.message}})
            except (ValueError, KeyError) as e:
                self.reply(400, {"error": {"code": 400, "message": "Bad request: %s" % e}})

        def dispatch(self, method, path, query, raw):
            js = lambda: json.loads(raw or b"{}")
            if (method, path) == ("POST", "/api/account/create"):
                req = js()
                email, pw = (req.get("email") or "").strip().lower(), req.get("password") or ""
                if "@" not in email:
                    raise ServiceError(400, 400, "Please enter a valid e-mail address.")
                if len(pw) < 3:
                    raise ServiceError(400, 400, "The password must have at least 3 characters.")
                if email in store.accounts:
                    raise ServiceError(409, 409, "An account with this e-mail already exists.")
                store.accounts[email] = {"uid": uuid.uuid4().hex[:12], "password": pw, "bonus": list(store.bonus_kits), "past": []}
                return store.login_token(email)
            if (method, path) == ("POST", "/api/account/login"):
                req = js()
                email = (req.get("email") or "").strip().lower()
                acct = store.accounts.get(email)
                if acct is None or acct["password"] != req.get("password"):
                    raise ServiceError(403, 401, "The e-mail or password is not correct.")
                return store.login_token(email)
            if (method, path) == ("POST", "/api/account/password-reset-request"):
                email = (js().get("email") or "").strip().lower()
                acct = store.accounts.get(email)
                if acct is not None:
                    token = secrets.token_hex(8)
                    store.resets[acct["uid"]] = token
                    log("RESET-LINK %s projectlife://resetPassword?uid=%s&resetToken=%s" % (email, acct["uid"], token))
                return {}
            if (method, path) == ("POST", "/api/account/password-reset"):
                req = js()
                uid, token = req.get("uid"), req.get("resetToken")
                if not uid or store.resets.get(uid) != token:
                    raise ServiceError(400, 400, "This reset link is not valid any more.")
                if len(req.get("password") or "") < 3:
                    raise ServiceError(400, 400, "The password must have at least 3 characters.")
                for acct in store.accounts.values():
                    if acct["uid"] == uid:
                        acct["password"] = req["password"]
                del store.resets[uid]
                return {}
            if (method, path) == ("GET", "/api/prices"):
                return {"prices": PRICES, "stripeKey": "pk_local_print_service"}

            email = store.user(self.token())
            acct = store.accounts[email]
            if (method, path) == ("POST", "/api/account/logout"):
                store.tokens.pop(self.token(), None)
                return {}
            if (method, path) == ("POST", "/api/account/delete"):
                del store.accounts[email]
                for t in [t for t, e in store.tokens.items() if e == email]:
                    del store.tokens[t]
                return {}
            if (method, path) == ("GET", "/api/account/bonus-kits"):
                return {"kits": acct["bonus"]}
            if (method, path) == ("GET", "/api/orders/past"):
                return acct["past"]
            if (method, path) == ("POST", "/api/orders"):
                orderid = "PL%d%s" % (int(time.time()), secrets.token_hex(3))
                store.orders[orderid] = {"owner": email, "type": js().get("orderType", "prints"), "photos": {}, "meta": None, "quote": None}
                return {"orderid": orderid, "prices": PRICES}
            m = re.match(r"^/api/orders/([^/]+)/(photos|metadata|submit)$", path)
            if m and method == "POST":
                orderid, what = m.groups()
                o = store.order(orderid, email)
                if what == "photos":
                    name = query.get("name", [""])[0]
                    if not name or not raw:
                        raise ServiceError(400, 400, "No photo was sent.")
                    o["photos"][name] = raw
                    return {"name": name, "bytes": len(raw)}
                if what == "metadata":
                    req = js()
                    meta = req.get("metadata") or {}
                    missing = [p.get("photoName") for p in meta.get("photos") or [] if p.get("photoName") not in o["photos"]]
                    if missing:
                        raise ServiceError(400, 9992, "Some photos of this order were not received: %s" % ", ".join(missing))
                    o["meta"], o["quote"] = meta, quote(orderid, meta, req.get("promoCode"))
                    return o["quote"]
                if what == "submit":
                    if o["quote"] is None:
                        raise ServiceError(400, 400, "The order has no quote yet.")
                    if js().get("stripeToken") != "test-token":
                        raise ServiceError(402, 402, "The payment was declined.")
                    addr = o["meta"].get("address") or {}
                    past = {
                        "orderNum": orderid, "whccOrderNum": None, "status": "processing",
                        "submissionDate": time.strftime("%y-%m-%d %H:%M:%S", time.gmtime()), "shipDateStr": None,
                        "trackingNums": [], "payment": o["quote"]["finalPrice"], "orderType": o["meta"].get("orderType", "prints"),
                        "orderTypeDetailed": (o["meta"].get("extraInfo") or {}).get("bookSize") or o["meta"].get("orderType"),
                        "metaData": {
                            "shippingAddress": {"name": addr.get("name"), "address1": addr.get("addr1"), "address2": addr.get("addr2"),
                                                "city": addr.get("city"), "state": addr.get("state"), "zip": addr.get("zip"),
                                                "country": addr.get("country"), "countryname": addr.get("countryname")},
                            "photos": [{"photoName": p.get("photoName"), "size": p.get("size"), "numCopies": p.get("numCopies") or 1}
                                       for p in o["meta"].get("photos") or []]},
                    }
                    acct["past"].append(past)
                    del store.orders[orderid]
                    return past
            raise ServiceError(404, 404, "Unknown request %s %s" % (method, path))
    return Handler


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--bonus-kits", default="")
    args = ap.parse_args()
    log = lambda msg: print(msg, flush=True)
    server = ThreadingHTTPServer(("localhost", args.port), make_handler(Store([k for k in args.bonus_kits.split(",") if k]), log))
    log("LISTENING %d" % server.server_address[1])
    server.serve_forever()


if __name__ == "__main__":
    main()
