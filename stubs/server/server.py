#!/usr/bin/env python3
# Stand-in for the app's servers (the .example hosts, the Play store page, img.youtube.com), serving content.json per shared/api-and-db.md.
import datetime, html, io, json, os, random, re, sqlite3, ssl, struct, tempfile, threading, time, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit
ADDR = os.environ.get('STUB_ADDR', '127.0.0.1')

HERE = os.path.dirname(os.path.abspath(__file__))
NET = os.path.join(HERE, '..', '..', '.stubnet')
NOAUTH = 'You are not authorised to view this content'
LOCK = threading.RLock()
S = {}
JT = 'application/json; charset=utf-8'


def load():
    raw = open(os.path.join(HERE, 'content.json'), encoding='utf-8').read()
    d = datetime.date.today()
    for k, v in (('{ym}', d.strftime('%Y-%m')), ('{m}', d.strftime('%m')), ('{y}', d.strftime('%Y'))):
        raw = raw.replace(k, v)
    prev = last() if S else 0
    c = json.loads(raw)
    S.clear()
    S.update(c=c, codes={}, groups={}, uploads={}, dash=os.environ.get('STUB_DASHBOARD') or c['dashboard'])
    for n in nodes() if prev else []:
        n['changed'] = prev + 1


def nodes():
    out = []

    def walk(lst, parent, dash):
        for i, n in enumerate(lst):
            n['_p'], n['_d'] = parent, dash
            n.setdefault('sort', i + 1)
            out.append(n)
            walk(n.get('kids', []), n['id'], False)
    walk(S['c']['dashboard_items'], 0, True)
    return out


def node(i):
    return next((n for n in nodes() if str(n['id']) == str(i)), None)


def last():
    return max(n.get('changed', S['c']['time']) for n in nodes())


def bump():
    return max(int(time.time()), last() + 1)


def add(parent, n):
    kids = parent.setdefault('kids', [])
    n.update(sort=len(kids) + 1, changed=bump())
    kids.append(n)


def num(v):
    return int(v) if str(v).isdigit() else 0


def rows(ns):
    r = {k: [] for k in ('menu', 'dashboard', 'galleries', 'entities', 'formfields', 'articles', 'magazines', 'links', 'webview', 'menu_groupings')}
    img = 'https://admin.appserver.example/img/'
    for n in ns:
        i = n['id']
        if n['_d']:
            r['dashboard'].append(dict(id=i, icon=n.get('icon', f'{img}icon_{i}.png'), text=n['text'], target=n['target'], sortorder=n['sort'],
                                       button_bg_image=n.get('bg', f'{img}drawable-mdpi/button_{i}.png'), text_color=n.get('color', '#FFFFFF')))
        else:
            r['menu'].append(dict(id=i, text=n['text'], parentid=n['_p'], sortorder=n['sort'], target=n['target']))
        r['entities'] += [dict(menu_id=i, property=e[0], value=e[1], tail=e[2] if len(e) > 2 else '') for e in n.get('ent', [])]
        r['galleries'] += [dict(id=i * 100 + k, image=g[0], caption=g[1], added_on='2024-01-01 10:00:00', thumbnail=g[0].replace('/img/', '/img/thumb/'), menu_id=i)
                           for k, g in enumerate(n.get('gal', []), 1)]
        r['formfields'] += [dict(id=i * 100 + k, input_type=f[0], name=f[1], label=f[2], value=f[3], required=f[4], sort=k, menu_id=i)
                            for k, f in enumerate(n.get('form', []), 1)]
        r['articles'] += [dict(id=i * 100 + k, type=a[0], content=a[1], url=a[2] if len(a) > 2 else '', sort=k, image_type=a[3] if len(a) > 3 else '', menu_id=i)
                          for k, a in enumerate(n.get('art', []), 1)]
        if 'mag' in n:
            r['magazines'].append(dict(id=i, file_name=n['mag'][0], collection_name=n['mag'][1], page_count=n['mag'][2], menu_id=i))
        for key, arr in (('url', 'links'), ('web', 'webview')):
            if key in n:
                r[arr].append(dict(id=i, url=n[key], menu_id=i))
        r['menu_groupings'] += [dict(id=i * 100 + k, menu_id=i, group_id=g) for k, g in enumerate(n.get('groups', []), 1)]
    return {k: [{f: str(v) for f, v in o.items()} for o in lst] for k, lst in r.items()}


SCHEMA = '''CREATE TABLE Menu(_id INTEGER, text TEXT, parentid INTEGER, sortorder INTEGER, target TEXT);
CREATE TABLE Dashboard(_id INTEGER, icon TEXT, name TEXT, target TEXT, sort_order INTEGER, button_bg_image TEXT, text_color TEXT);
CREATE TABLE Entities(_id INTEGER PRIMARY KEY, menu_id INTEGER, property TEXT, value TEXT, tail TEXT);
CREATE TABLE MenuGroupings(id INTEGER, menu_id INTEGER, group_id TEXT);
CREATE TABLE GalleryData(_id INTEGER, image TEXT, caption TEXT, added_on TEXT, thumbnail TEXT, menu_id INTEGER);
CREATE TABLE FormData(_id INTEGER, input_type TEXT, name TEXT, label TEXT, value TEXT, required TEXT, sortorder INTEGER, menu_id INTEGER);
CREATE TABLE ArticleData(_id INTEGER, content_type TEXT, value TEXT, url TEXT, sortorder INTEGER, image_type TEXT, menu_id INTEGER);
CREATE TABLE MagazineData(_id INTEGER, file_name TEXT, collection_name TEXT, page_count INTEGER, menu_id INTEGER);
CREATE TABLE Links(_id INTEGER, url TEXT, menu_id INTEGER);
CREATE TABLE Webview(_id INTEGER, url TEXT, menu_id INTEGER);
CREATE TABLE SettingsDashBoard(id TEXT, property TEXT, value TEXT);
CREATE TABLE Banners(sort INTEGER, image TEXT);
CREATE TABLE Selected_groups(group_id TEXT);
CREATE TABLE editable_family_menu(menu_id TEXT);
CREATE TABLE About_Disclaimer(name TEXT, phone TEXT, email TEXT, address TEXT, domain TEXT, logo TEXT, disclaimer_link TEXT);
CREATE TABLE Message(_id INTEGER, heading TEXT, description TEXT, date TEXT, thumbnail TEXT, image TEXT, file TEXT, audio TEXT, video_url TEXT, important TEXT, author TEXT);'''
COLS = dict(Menu=('menu', 'id text parentid sortorder target'), Dashboard=('dashboard', 'id icon text target sortorder button_bg_image text_color'),
            Entities=('entities', '_id menu_id property value tail'), MenuGroupings=('menu_groupings', 'id menu_id group_id'),
            GalleryData=('galleries', 'id image caption added_on thumbnail menu_id'), FormData=('formfields', 'id input_type name label value required sort menu_id'),
            ArticleData=('articles', 'id type content url sort image_type menu_id'), MagazineData=('magazines', 'id file_name collection_name page_count menu_id'),
            Links=('links', 'id url menu_id'), Webview=('webview', 'id url menu_id'))
MKEYS = 'id heading description date thumbnail image file audio video_url important author'.split()


def build_zip(phone):
    r, c = rows(nodes()), S['c']
    fd, p = tempfile.mkstemp(suffix='.sqlite')
    os.close(fd)
    os.remove(p)
    db = sqlite3.connect(p)
    db.executescript(SCHEMA)
    ins = lambda t, vals: db.executemany(f'INSERT INTO {t} VALUES({",".join("?" * len(vals[0]))})', vals) if vals else None
    for t, (arr, keys) in COLS.items():
        ins(t, [[o.get(k) for k in keys.split()] for o in r[arr]])
    ins('SettingsDashBoard', [['1', 'dashboard', S['dash']]])
    ins('Banners', [[b['sort'], b['image']] for b in c['banners']])
    ins('Selected_groups', [[g] for g in groups(phone)])
    ins('editable_family_menu', [[str(m)] for m in c['editable_family_menu']])
    ins('Message', [[m[k] for k in MKEYS] for m in msgs(phone)])
    db.commit()
    db.close()
    b = io.BytesIO()
    with zipfile.ZipFile(b, 'w') as z:
        z.writestr(zipfile.ZipInfo('mnm.sqlite', (2024, 1, 1, 0, 0, 0)), open(p, 'rb').read(), zipfile.ZIP_DEFLATED)
    os.remove(p)
    return b.getvalue()


def J(o, code=200):
    return code, JT, json.dumps(o).encode()


def err(msg):
    return J(dict(status='error', remark=msg, message=msg, result=''))


def page(body, title='Page'):
    return 200, 'text/html; charset=utf-8', f'<!DOCTYPE html><html><head><meta charset="utf-8"><title>{title}</title></head><body>{body}</body></html>'.encode()


def png(seed):
    h = zlib.crc32(seed.encode())
    col, w = bytes([40 + (h & 127), 40 + (h >> 8 & 127), 40 + (h >> 16 & 127)]), 48
    ch = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return 200, 'image/png', (b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', w, w, 8, 2, 0, 0, 0))
                              + ch(b'IDAT', zlib.compress((b'\0' + col * w) * w)) + ch(b'IEND', b''))


def groups(phone):
    return S['groups'].get(phone, S['c']['default_groups'])


def msgs(phone):
    g, out = groups(phone), []
    for m in sorted(S['c']['messages'], key=lambda m: -int(m['id'])):
        if not m.get('group') or m['group'] in g:
            d = {k: str(m.get(k, '')) for k in MKEYS}
            d['thumbnail'] = d['thumbnail'] or d['image']
            out.append(d)
    return out


def save(host, path, data):
    S['uploads'][path] = data
    return f'https://{host}{path}'


def a_update(q, f, h):
    L, t = last(), num(q['time'])
    return J(dict(status='ok', add_contact_privilege=S['c']['add_contact_privilege'],
                  result=dict(update='true' if t < L else 'false', last_update=str(L), time_for_delta=str(L))))


def a_download(q, f, h):
    return 200, 'application/zip', build_zip(q['phone1'])


def a_delta(q, f, h):
    t = num(q['last_update_time'])
    if not t:
        return J(dict(status='db_sync', remark='Download the whole database'))
    ns = nodes()
    ch = [n for n in ns if n.get('changed', S['c']['time']) > t]
    r = rows(ch)  # the optional sections are left out when empty
    r = {k: v for k, v in r.items() if v or k not in ('articles', 'magazines', 'links', 'webview', 'menu_groupings')}
    return J(dict(status='ok', edited_menu_ids=','.join(str(n['id']) for n in ch), current_menu_ids=','.join(str(n['id']) for n in ns), result=r))


def a_settings(q, f, h):
    c = S['c']
    res = [dict(id='1', property='dashboard', value=S['dash'])] + [dict(id=str(i), property=k, value=v) for i, (k, v) in enumerate(c['props'].items(), 2)]
    return J(dict(status='ok', result=res, banners=c['banners'], selected_groups=[dict(group_id=g) for g in groups(q['phone1'])],
                  editable_family_menu=[dict(menu_id=str(m)) for m in c['editable_family_menu']], **c['top']))


def a_register(q, f, h):
    if not q['phone1']:
        return err('Missing parameter: phone1')
    code = S['codes'].setdefault(q['phone1'], '%06d' % random.randrange(10 ** 6))
    return J(dict(status='ok', result=code, remark='Validation code sent to ' + q['phone1']))


def a_messages(q, f, h):
    lst = msgs(q['phone1'])
    return J(dict(status='ok', result=lst[:num(q['limit'])] if num(q.get('limit')) else lst))


def a_send(q, f, h):
    pick = lambda *ks: next((q[k] for k in ks if q.get(k)), '')
    head, desc = pick('heading', 'title', 'subject'), pick('description', 'message', 'content')
    if not head and not desc:
        return err('Missing parameter: heading')
    ms = S['c']['messages']
    i = str(max(int(m['id']) for m in ms) + 1)
    ms.append(dict(id=i, heading=head, description=desc, date=time.strftime('%m/%d/%Y'), image=pick('image'), video_url=pick('video_url', 'video'),
                   file=pick('file'), audio=pick('audio'), important=pick('important') or '0', author=pick('author') or q['phone1'], group=pick('group')))
    return J(dict(status='ok', remark='Message sent', result=dict(id=i)))


def a_single(q, f, h):
    m = next((m for m in S['c']['messages'] if m['id'] == q['message_id']), None)
    if not m:
        return err('Message not found')
    return J(dict(status='success', message=dict(title=m['heading'], time=m['date'], content=m['description'], image=m.get('image', ''))))


def a_groups(q, f, h):
    g = groups(q['phone1'])
    return J(dict(status='ok', result=dict(groups=[dict(id=x['id'], name=x['name'], selected=int(x['id'] in g)) for x in S['c']['groups']])))


def a_select(q, f, h):
    ids = [x for x in q['selected_group_ids'].split(',') if x]
    if any(x not in [g['id'] for g in S['c']['groups']] for x in ids):
        return err('Unknown group')
    S['groups'][q['phone1']] = ids
    return J(dict(status='ok', remark='Groups saved'))


def a_about(q, f, h):
    return J(dict(status='Success', **S['c']['about']))


def a_admin_text(q, f, h):
    return J(dict(status='success', **S['c']['admin_text']))


def cat(i):
    return next((c for c in S['c']['categories'] if c['category_id'] == i), None)


def a_categories(q, f, h):
    n = node(q['menu'])
    if not n:
        return err('Unknown menu')
    return J(dict(status='ok', contact_categories=[dict(category_name=c['category_name'], category_id=c['category_id']) for c in S['c']['categories']
                                                   if c['category_id'] in n.get('cats', [c['category_id']])]))


def a_fields(q, f, h):
    c = cat(q['category_id'])
    if not c or not node(q['menu']):
        return err('Unknown menu or category')
    return J(dict(status='ok', fields=[dict(field_id=str(x[0]), label=x[1], type=x[2], name=x[3]) for x in c['fields']]))


def a_add_contact(q, f, h):
    parent, c = node(q['menu_id']), cat(q['category_id'])
    if not parent or not c:
        return err('Unknown menu or category')
    i, ent = max(n['id'] for n in nodes()) + 1, []
    for fid, label, typ, name, prop in c['fields']:
        if typ == 'image' and 'image_33' in f:
            ent.append([prop, save(h, f'/uploads/{i}.jpg', f['image_33'])])
        elif typ != 'image' and q.get(name):
            ent.append([prop, q[name], '' if prop == 'label' else label])
    add(parent, dict(id=i, text=next((e[1] for e in ent if e[0] == 'label'), 'New contact'), target='special_profile', ent=ent))
    return J(dict(status='ok', remark='Contact added', menu_id=str(i)))


def a_priest(q, f, h):
    fam, p = node(q['menu_id']), S['c']['priests'].get(q['profile_id'])
    if not fam or not p:
        return err('Profile not found')
    i = max(n['id'] for n in nodes()) + 1
    ent = [['label', p['name']], ['image', p['image']], ['phone', p['phone'], 'Phone'], ['email', p['email'], 'E-mail'], ['text', f"{q['relation']} ({q['related_to']})", 'Relation']]
    n = dict(id=i, text=p['name'], target='special_profile', ent=ent)
    add(fam, n)
    s = lambda v: "'" + str(v).replace("'", "''") + "'"
    return J(dict(status='success', menu_id=str(i), add_menu=f"INSERT INTO Menu VALUES({i},{s(n['text'])},{fam['id']},{n['sort']},'special_profile')",
                  add_entities='INSERT INTO Entities(menu_id,property,value,tail) VALUES ' + ','.join(f"({i},{s(e[0])},{s(e[1])},{s(e[2] if len(e) > 2 else '')})" for e in ent)))


TYPES = dict(heading='h2', label='text', phone='phone', image='image', textarea='textarea', description='textarea')


def a_editable(q, f, h):
    n = node(q['menu_id'])
    if not n or not n.get('ent'):
        return err('This contact cannot be edited')
    return J(dict(status='ok', contact_details=[dict(label='Label' if e[0] == 'label' else (e[2] if len(e) > 2 and e[2] else e[0].title()), name=f'{e[0]}_{k}',
                                                     value=e[1], type=TYPES.get(e[0], 'text'), sort_order=str(k)) for k, e in enumerate(n['ent'], 1)]))


def a_update_page(q, f, h):
    n = node(q['menu_id'])
    if not n or not n.get('ent'):
        return err('This contact cannot be edited')
    if 'image_33' in f and not any(e[0] == 'image' for e in n['ent']):
        n['ent'].append(['image', ''])
    for k, e in enumerate(n['ent'], 1):
        if e[0] == 'image' and 'image_33' in f:
            e[1] = save(h, f'/uploads/{n["id"]}_{int(time.time())}.jpg', f['image_33'])
        elif f'{e[0]}_{k}' in q:
            e[1] = q[f'{e[0]}_{k}']
            n['text'] = e[1] if e[0] == 'label' else n['text']
    n['changed'] = bump()
    return J(dict(status='ok', message='Contact details saved'))


APP, BUILDER, MENU, PORTAL, BACKEND = 'admin.appserver.example', 'admin.appbuilder.example', 'admin.menuapp.example', 'admin.contentportal.example', 'backend.example'
APIS = dict(update=(a_update, [APP], 'phone1 time'), get_updates_9=(a_download, [APP], 'phone1 time'), get_delta_2=(a_delta, [APP], 'phone1 last_update_time'),
            get_settings_2=(a_settings, [APP], 'phone1'), register=(a_register, [BUILDER, 'api.parishapps.example'], 'phone1'),
            get_messages_3=(a_messages, [BUILDER, 'admin.app-service.example'], 'phone1'), send_message=(a_send, [BUILDER], 'phone1'),
            get_single_message=(a_single, ['api.service.example'], 'message_id'), list_groups=(a_groups, ['admin.appbackend.example'], 'phone1'),
            select_groups=(a_select, ['admin.appbackend.example'], 'phone1 selected_group_ids'), about_reseller=(a_about, ['admin.reseller-api.example'], ''),
            app_admin_authentication_text=(a_admin_text, ['admin.apphost.example'], ''), get_contact_categories=(a_categories, [MENU], 'phone1 menu'),
            add_priest_from_family=(a_priest, [MENU], 'menu_id related_to relation profile_id'), get_editable_contact=(a_editable, [PORTAL], 'phone1 menu_id'),
            update_page_contents=(a_update_page, [PORTAL], 'menu_id phone1'), get_contact_fields=(a_fields, [BACKEND], 'menu category_id'),
            add_contact=(a_add_contact, [BACKEND], 'menu_id category_id'))


def route(host, path, q, f):
    c, local = S['c'], host in (ADDR, 'localhost')
    if path.startswith('/_stub/'):
        cmd = path[7:]
        if cmd == 'set' and q.get('dashboard'):
            S['dash'] = q['dashboard']
        elif cmd == 'edit' and node(q.get('menu_id')) and 'text' in q:
            node(q['menu_id']).update(text=q['text'], changed=bump())
        elif cmd == 'store' and q.get('version'):
            c['store_version'] = q['version']
        elif cmd == 'fail':
            S['fail'], S['fail_remark'] = q.get('api'), q.get('remark')
        elif cmd == 'reset':
            load()
        elif cmd != 'ping':
            return err('Unknown command or missing parameter')
        return J(dict(status='ok', dashboard=S['dash'], last_update=str(last())))
    if path == '/api.php':
        a = APIS.get(q.get('api'))
        if q.get('api') == S.get('fail'):
            return err(S['fail_remark']) if S.get('fail_remark') else (500, JT, b'{"status":"error","remark":"Server failure"}')
        if not a or not (local or host in a[1]):
            return 404, JT, b'{"status":"error","remark":"Unknown api"}'
        if q.get('appid') != c['appid']:
            return err(NOAUTH)
        if q.get('phone1') in c['blocked']:
            return err(NOAUTH)
        miss = [p for p in a[2].split() if p not in q]
        return err('Missing parameter: ' + miss[0]) if miss else a[0](q, f, host)
    if path in S['uploads']:
        return 200, 'image/jpeg', S['uploads'][path]
    if path.lower().endswith(('.png', '.jpg', '.jpeg', '.gif')):
        return png(path)
    if host == 'play.google.com' and path == '/store/apps/details' and q.get('id') == c['package']:
        return page(f'<h1>App</h1><div itemprop="softwareVersion"> {c["store_version"]} </div>', 'Store')
    if host == 'www.youtube.com' and path == '/watch':
        return page(f'<h1>Video {html.escape(q.get("v", ""))}</h1>', 'Video')
    if path == '/privacy_policy.php':
        return page(c['pages']['privacy'], 'Privacy policy')
    if path == '/c502aa2f45b4f7c61b2c33acac48621238f91fde.html':
        return page(c['pages']['family'], 'Add people')
    if path == '/uploads/magazine2/index.php' and any(n.get('mag', [0, 0])[1] == q.get('collection') for n in nodes()):
        src = f'/uploads/magazine2/{html.escape(q["collection"])}/{html.escape(q.get("page", ""))}'
        return page(f'<img src="{src}" style="width:100%"><p>{html.escape(q.get("page", ""))}</p>', 'Magazine')
    if path.startswith('/pages/') and path.endswith('.html') and path[7:-5] in c['pages']:
        return page(c['pages'][path[7:-5]], path[7:-5])
    return 404, 'text/plain', b'Not found'


def multipart(ct, body):
    fields, files = {}, {}
    for part in body.split(b'--' + ct.split('boundary=')[1].split(';')[0].strip('"').encode())[1:-1]:
        head, _, data = part[2:-2].partition(b'\r\n\r\n')
        head = head.decode('utf-8', 'replace')
        name = re.search(r'[; ]name="([^"]*)"', head).group(1)
        if 'filename=' in head:
            files[name] = data
        else:
            fields[name] = data.decode('utf-8', 'replace')
    return fields, files


class H(BaseHTTPRequestHandler):
    def do_GET(self):
        self.go(b'')

    def do_POST(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            body = b''
            while n := int(self.rfile.readline().split(b';')[0] or b'0', 16):
                body += self.rfile.read(n)
                self.rfile.readline()
            self.rfile.readline()
        else:
            body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.go(body)

    def go(self, body):
        u, ct = urlsplit(self.path), self.headers.get('Content-Type', '')
        host, q, f = (self.headers.get('Host') or '').split(':')[0].lower(), dict(parse_qsl(u.query, keep_blank_values=True)), {}
        try:
            if 'multipart/' in ct:
                fields, f = multipart(ct, body)
                q.update(fields)
            elif body:
                q.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
            with LOCK:
                code, typ, data = route(host, u.path, q, f)
        except Exception as e:
            code, typ, data = 400, JT, json.dumps(dict(status='error', remark='Bad request: %s' % e)).encode()
        self.send_response(code)
        self.send_header('Content-Type', typ)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    do_HEAD = do_GET

    def log_message(self, fmt, *args):
        print(self.headers.get('Host') if hasattr(self, 'headers') else '-', fmt % args, flush=True)


def main():
    load()
    http, https = ThreadingHTTPServer((ADDR, 80), H), ThreadingHTTPServer((ADDR, 443), H)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(NET, 'cert.pem'), os.path.join(NET, 'key.pem'))
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    http.serve_forever()


if __name__ == '__main__':
    main()
