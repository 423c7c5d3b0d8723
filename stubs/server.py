#!/usr/bin/env python3
# Stand-in for the drug-information server that the app calls and that can't be had here:
# serves the data in data.json on localhost. Start: python3 stubs/server.py [port]   (default 8080)
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

DATA = json.loads((Path(__file__).parent / 'data.json').read_text(encoding='utf-8'))
DRUGS = {d['cod']: d for d in DATA['drugs']}
LIST = ('cod', 'nam_fa', 'nam_en')
DETAIL = ('nam_fa', 'nam_en', 'goroh_darmani', 'goroh_daroei', 'goroh_farmakologic_cod',
          'mavaredmasraf', 'mekanismtasir', 'hoshdar', 'sharayetnegahdari')
FULL = ('brandNames', 'dosageForms', 'contraindications', 'interactions', 'recommendations', 'sideEffects', 'warnings')
PAGE = 10


def pick(d, keys):
    return {k: d[k] for k in keys if k in d}


def matches(query, *names):
    return any(query.lower() in name.lower() for name in names)


def groups():
    return [{'id': g['id'], 'name': g['name']} for g in DATA['lab']]


def items(g):
    return [{'id': g['id'] * 100 + i, 'groupId': g['id'], 'groupName': g['name'], 'name': t}
            for i, t in enumerate(g['tests'], 1)]


def answer(path, query):
    """The JSON for one GET, or None for an unknown path or id (404)."""
    get = lambda key: query.get(key, [''])[0]
    if path == 'darman':
        found = [pick(d, LIST) for d in DATA['drugs'] if matches(get('q'), d['nam_fa'], d['nam_en'])]
        page = int(get('page') or 1)
        return {'data': found[(page - 1) * PAGE:page * PAGE]}
    if m := re.fullmatch(r'(darman|drugs)/(\d+)', path):
        d = DRUGS.get(int(m[2]))
        return d and ({'data': pick(d, DETAIL)} if m[1] == 'darman' else pick(d, FULL))
    if path == 'provinces':
        return DATA['provinces']
    if path == 'pharmacies':
        d = DRUGS.get(int(get('drug') or 0))
        found = DATA['pharmacies'].get(get('drug'), {}).get(get('province'), [])
        return d and [dict(p, drugName=d['nam_fa']) for p in found]
    if path == 'lab/groups':
        return groups()
    if m := re.fullmatch(r'lab/groups/(\d+)/items', path):
        return next((items(g) for g in DATA['lab'] if g['id'] == int(m[1])), None)
    if path == 'lab/search':
        return {'groups': [g for g in groups() if matches(get('q'), g['name'])],
                'items': [i for g in DATA['lab'] for i in items(g) if matches(get('q'), i['name'])]}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        body = answer(url.path.strip('/'), parse_qs(url.query))
        data = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(404 if body is None else 200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
