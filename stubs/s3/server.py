#!/usr/bin/env python3
"""Stand-in for the app's S3 bucket (an outside service that cannot be had here).

Serves the objects under stubs/s3/objects/<bucket>/<key> over HTTPS on this machine, on port 443
that the app's signed links imply, so the app's unchanged links work: the JVM maps the bucket's
host to this machine (-Djdk.net.hosts.file=stubs/s3/hosts) and trusts this stand-in's own
certificate (-Djavax.net.ssl.trustStore=target/s3/truststore.jks). A link without a signature
gets 403, an unknown object 404. Each request is logged to target/s3/requests.log.
A start ends the stand-in that an earlier start recorded in the temp folder (any checkout's,
by its process id) before it binds, so the one serving is this run's, with this run's certificate.

    python3 stubs/s3/server.py cert   # makes the certificate and the JVM's trust store
    python3 stubs/s3/server.py        # makes them if needed, then serves

The build runs both before the tests (pom.xml), so `mvn test` has it serving.
"""
import http.server
import os
import signal
import ssl
import subprocess
import sys
import tempfile
import time
import urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', '..', 'target', 's3')
REGION_HOST = '.s3.us-east-2.amazonaws.com'
PID_FILE = os.path.join(tempfile.gettempdir(), 's3-stand-in.pid')


def make_certificate():
    os.makedirs(OUT, exist_ok=True)
    key, cert, store = (os.path.join(OUT, n) for n in ('key.pem', 'cert.pem', 'truststore.jks'))
    if os.path.exists(store):
        return key, cert
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                    '-keyout', key, '-out', cert, '-subj', '/CN=*' + REGION_HOST,
                    '-addext', 'subjectAltName=DNS:*' + REGION_HOST], check=True, capture_output=True)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 's3-stand-in', '-file', cert,
                    '-keystore', store, '-storepass', 'changeit'], check=True, capture_output=True)
    return key, cert


class Handler(http.server.BaseHTTPRequestHandler):

    def answer(self, body):
        url = urllib.parse.urlsplit(self.path)
        with open(os.path.join(OUT, 'requests.log'), 'a') as log:
            log.write(self.command + ' ' + url.path + '\n')
        if 'X-Amz-Signature' not in urllib.parse.parse_qs(url.query):
            self.send_error(403)
            return
        bucket = self.headers.get('Host', '').split(':')[0].replace(REGION_HOST, '')
        path = os.path.normpath(os.path.join(HERE, 'objects', bucket, urllib.parse.unquote(url.path).lstrip('/')))
        if not path.startswith(os.path.join(HERE, 'objects')) or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, 'rb') as f:
            data = f.read()
        start, end = 0, len(data) - 1
        ranged = self.headers.get('Range', '').startswith('bytes=')
        if ranged:
            first, _, last = self.headers['Range'][6:].partition('-')
            start = int(first or 0)
            end = int(last) if last else end
        self.send_response(206 if ranged else 200)
        self.send_header('Content-Length', str(end - start + 1))
        self.send_header('Accept-Ranges', 'bytes')
        if ranged:
            self.send_header('Content-Range', 'bytes %d-%d/%d' % (start, end, len(data)))
        self.end_headers()
        if body:
            self.wfile.write(data[start:end + 1])

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    key, cert = make_certificate()
    if sys.argv[1:] == ['cert']:
        sys.exit(0)
    try:
        with open(PID_FILE) as f:
            earlier = int(f.read())
        with open('/proc/%d/cmdline' % earlier, 'rb') as f:
            if b'server.py' in f.read():
                os.kill(earlier, signal.SIGTERM)
    except (OSError, ValueError):
        pass
    for attempt in range(50):
        try:
            server = http.server.ThreadingHTTPServer(('127.0.0.1', 443), Handler)
            break
        except OSError:
            if attempt == 49:
                raise
            time.sleep(0.2)
    with open(PID_FILE, 'w') as f:
        f.write(str(os.getpid()))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print('S3 stand-in serving on https://127.0.0.1:443', flush=True)
    sys.stdout.flush()
    server.serve_forever()
