#!/usr/bin/env python3
"""Stand-in for the com.zalnoza app's backend, written for tests and local runs.

One process serves every placeholder host (u.service.example, api.manga.example, ...): requests
are routed by path only, the Host header is ignored. State lives in memory, seeded once from
seed.json; what a request returns comes from that state and from what earlier requests changed.
Wire format: JSON objects whose lists stand under "child"; writes answer "status":"1" (or "0" with an
error code in messageMap); follow, favourite, block, report and the notification flag answer plain-text
1 or 0; uploads answer the stored file's URL.

Environment: STUB_HOST (127.0.0.1), STUB_HTTP_PORT (80), STUB_HTTPS_PORT (443),
STUB_CERT / STUB_KEY (run/cert.pem, run/key.pem), STUB_SEED (seed.json).

Error codes put in messageMap (the app translates them through its own resource table):
401 missing field, 402 wrong email or password, 403 wrong current password, 408 unknown email,
405 email already registered, 406 user name taken, 407 invalid or expired token.
"""
import json
import os
import re
import ssl
import struct
import sys
import threading
import time
import traceback
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from types import SimpleNamespace
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HOST = os.environ.get('STUB_HOST', '127.0.0.1')
HTTP_PORT = int(os.environ.get('STUB_HTTP_PORT', '80'))
HTTPS_PORT = int(os.environ.get('STUB_HTTPS_PORT', '443'))
CERT = os.environ.get('STUB_CERT', os.path.join(HERE, 'run', 'cert.pem'))
KEY = os.environ.get('STUB_KEY', os.path.join(HERE, 'run', 'key.pem'))
SEED = os.environ.get('STUB_SEED', os.path.join(HERE, 'seed.json'))
IMAGES = os.path.join(HERE, 'images')
CDN = 'http://ucdn.service.example' + ('' if HTTP_PORT == 80 else ':%d' % HTTP_PORT)
PAGE = 20
U = '/usermanagerapi/usermanager'
M = '/mangaapi/app/manga'
LOCK = threading.RLock()
db = SimpleNamespace()


# ---------------------------------------------------------------- state

def load_seed(path):
    with open(path, encoding='utf-8') as f:
        s = json.load(f)
    db.users = {}
    for u in s['users']:
        u = dict(u)
        u['email'] = u['email'].lower()
        db.users[u['email']] = u
    db.tokens = {}                                    # token -> email
    db.follows = [(a.lower(), b.lower()) for a, b in s['follows']]   # (follower, followed), oldest first
    db.blocks = {tuple(x) for x in s.get('blocks', [])}               # (viewer, 'user'|'topic', id)
    db.groups = s['groups']
    db.topics = {t['topicId']: dict(t, replies=[]) for t in s['topics']}
    db.treplies = {}
    for r in s['topicReplies']:
        add_reply(db.topics[r['topicId']], db.treplies, dict(r))
    db.works = {w['workId']: dict(w, replies=[]) for w in s['works']}
    db.wreplies = {}
    for r in s['workReplies']:
        add_reply(db.works[r['workId']], db.wreplies, dict(r))
    db.illu_tags, db.genres = s['illuTags'], s['genres']
    db.books, db.chapters = {}, {}
    for b in s['books']:
        b = dict(b)
        db.books[b['bookId']] = b
        for c in b['chapters']:
            c['bookId'] = b['bookId']
            db.chapters[c['chapterId']] = c
    db.comments = {c['commentDetailId']: dict(c, replies=[]) for c in s['comments']}
    db.creplies = {}
    for r in s['commentReplies']:
        add_reply(db.comments[r['commentDetailId']], db.creplies, dict(r))
    db.banners, db.adverts = s['banners'], s.get('adverts', [])
    db.bullets = {}
    for b in s['bullets']:
        db.bullets.setdefault(b['key'], []).append({k: b[k] for k in ('detail', 'fontColor', 'email')})
    db.favorites = [dict(f, email=f['email'].lower()) for f in s['favorites']]
    db.notifications = []
    for n in s['notifications']:
        notify(n['to'], n['mainType'], n['topicId'], n['replyId'], read=n.get('read', False))
    db.uploads, db.temp_uploads, db.reports, db.collected = {}, {}, [], []
    ids = [int(x) for x in list(db.topics) + list(db.treplies) + list(db.works) + list(db.wreplies) + list(db.books)
           + list(db.chapters) + list(db.comments) + list(db.creplies) if str(x).isdigit()]
    db.seq = max(ids + [9999]) + 1


def new_id():
    db.seq += 1
    return db.seq


def now():
    return time.strftime('%Y-%m-%d %H:%M')


def add_reply(parent, table, reply):
    """Stores a reply (topic, work or book comment) under its parent; floor = position in the thread."""
    reply['floor'] = str(len(parent['replies']) + 1)
    table[reply['replyId']] = reply
    parent['replies'].append(reply['replyId'])
    return reply


def notify(to, main_type, topic_id, reply_id, read=False):
    """Records a notification for `to`; the text is taken from the reply (or the comment) it points at."""
    to = (to or '').lower()
    if main_type in ('CU', 'CUR'):
        r, parent = db.treplies.get(reply_id), db.topics.get(topic_id)
        main = parent and (parent['title'] or parent['content'])
    elif main_type in ('WO', 'WOR'):
        r, parent = db.wreplies.get(reply_id), db.works.get(topic_id)
        main = parent and parent['title']
    else:                                           # CE / CER: topicId is the commentDetailId
        parent = comment(topic_id)
        r = db.creplies.get(reply_id) or (parent and {'email': parent['email'], 'replyDetail': parent['commentDetail'],
                                                      'createdDt': parent['createdDt'], 'floor': ''})
        main = parent and parent['bookName']
    if not r or not parent or to not in db.users or r['email'] == to:
        return
    db.notifications.append(dict(to=to, mainType=main_type, topicId=str(topic_id), replyId=reply_id or '',
                                 userEmail=r['email'], replyContent=r.get('content', r.get('replyDetail', '')),
                                 mainContent=main, createdDt=r['createdDt'], floor=r.get('floor', ''), read=read))


def user(email):
    return db.users.get((email or '').lower())


def name_of(email):
    u = user(email)
    return u['userName'] if u else (email or '')


def photo_of(email):
    u = user(email)
    return u['imageUrl'] if u else ''


def follows(a, b):
    return bool(a and b) and (a.lower(), b.lower()) in db.follows


def followers(email):
    return [a for a, b in db.follows if b == (email or '').lower()]


def following(email):
    return [b for a, b in db.follows if a == (email or '').lower()]


def blocked(viewer, email=None, topic_id=None):
    v = (viewer or '').lower()
    return (v, 'user', (email or '').lower()) in db.blocks or (v, 'topic', topic_id) in db.blocks


def auth(p):
    """The user a write is made as: token must be live and match `email` when one is sent."""
    email = db.tokens.get(p.get('token') or '')
    if not email or (p.get('email') and p['email'].lower() != email):
        return None
    return db.users.get(email)


def page_of(items, page):
    try:
        n = max(1, int(page))
    except (TypeError, ValueError):
        n = 1
    return items[(n - 1) * PAGE:n * PAGE]


def newest(items):
    return sorted(items, key=lambda x: (x['createdDt'], int(x.get('topicId') or x.get('workId') or 0)), reverse=True)


def comment(cid):
    return db.comments.get(int(cid)) if str(cid).isdigit() else None


def image_size(data):
    """(width, height) of PNG, GIF or JPEG bytes, None if unknown."""
    if data[:8] == b'\x89PNG\r\n\x1a\n':
        return struct.unpack('>II', data[16:24])
    if data[:6] in (b'GIF87a', b'GIF89a'):
        return struct.unpack('<HH', data[6:10])
    if data[:2] == b'\xff\xd8':
        i = 2
        while i + 9 < len(data):
            if data[i] != 0xFF:
                i += 1
                continue
            marker, length = data[i + 1], struct.unpack('>H', data[i + 2:i + 4])[0]
            if 0xC0 <= marker <= 0xCF and marker not in (0xC4, 0xC8, 0xCC):
                h, w = struct.unpack('>HH', data[i + 5:i + 9])
                return w, h
            i += 2 + length
    return None


IMAGE_TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif'}


def sniff(data):
    if data[:8] == b'\x89PNG\r\n\x1a\n':
        return '.png'
    if data[:2] == b'\xff\xd8':
        return '.jpg'
    if data[:4] == b'GIF8':
        return '.gif'
    return None


def with_size(url):
    """Adds #W|H to an uploaded image URL that lacks it (works lists need the size)."""
    if '#' in url:
        return url
    f = db.uploads.get(url.rsplit('/', 1)[-1])
    size = f and image_size(f[1])
    return '%s#%d|%d' % (url, size[0], size[1]) if size else url


# ---------------------------------------------------------------- JSON shapes

def user_json(u, token=''):
    return {'status': '1', 'messageMap': {}, 'token': token, 'email': u['email'], 'userName': u['userName'],
            'displayName': u.get('displayName', ''), 'imageUrl': u['imageUrl'], 'background': u['background'],
            'password': '********' if u['password'] else '', 'fbaccount': u.get('fbaccount', ''),
            'introduction': u['introduction'], 'remarks': u['introduction'], 'gender': u['gender'], 'age': u['age'],
            'location': u['location'], 'loginCount': str(u.get('loginCount', 0)), 'userStatus': '1'}


def fail(**codes):
    return {'status': '0', 'messageMap': codes}


def center_json(u, viewer):
    count = sum(1 for w in db.works.values() if w['email'] == u['email']) + \
        sum(1 for b in db.books.values() if b['email'] == u['email'])
    return {'email': u['email'], 'userName': u['userName'], 'imageUrl': u['imageUrl'], 'backgroud': u['background'],
            'background': u['background'], 'gender': u['gender'], 'age': u['age'], 'location': u['location'],
            'introduction': u['introduction'], 'followerCount': len(followers(u['email'])),
            'followingCount': len(following(u['email'])), 'imageCount': count,
            'followingStatus': 1 if follows(viewer, u['email']) else 0}


def member_json(email, viewer):
    u = user(email)
    flag = '1' if follows(viewer, email) else '0'
    return {'email': u['email'], 'userName': u['userName'], 'userPhotoUrl': u['imageUrl'],
            'introduction': u['introduction'], 'clickCount': len(followers(email)), 'isFollower': flag, 'status': flag}


def media(x):
    """A topic's or reply's pictures and video, leaving out what it has none of: the app tests them for null."""
    out = {'imageUrls': x['imageUrls']} if x.get('imageUrls') else {}
    if x.get('youtubeUrl'):
        out.update({k: x[k] for k in ('youtubeUrl', 'youtubeThumbnailUrl', 'youtubeTime')})
    return out


def topic_json(t, viewer):
    return dict({'topicId': t['topicId'], 'title': t['title'], 'content': t['content'], 'language': t['language'],
                 'group': t['group'], 'tags': t['tags'], 'email': t['email'],
                 'userName': name_of(t['email']), 'userPhotoUrl': photo_of(t['email']), 'createdDt': t['createdDt'],
                 'likeCount': len(t['likes']), 'replayCount': len(t['replies']),
                 'status': '1' if follows(viewer, t['email']) else '0'}, **media(t))


def reply_json(r):
    return {'replyId': r['replyId'], 'email': r['email'], 'userName': name_of(r['email']),
            'userPhotoUrl': photo_of(r['email']), 'content': r['content'],
            'aitUser': '@' + name_of(r['aitUser']) if r.get('aitUser') else '', 'aitReplyId': r.get('aitReplyId', ''),
            'floor': r['floor'], 'createdDt': r['createdDt'], **media(r)}


def work_json(w, viewer):
    return {'workId': w['workId'], 'type': w['type'], 'title': w['title'], 'content': w['content'], 'tags': w['tags'],
            'images': w['images'], 'mediumImages': w['mediumImages'], 'thumbImages': w['thumbImages'],
            'email': w['email'], 'userName': name_of(w['email']), 'userPhotoUrl': photo_of(w['email']),
            'createdDt': w['createdDt'], 'likeCount': len(w['likes']), 'replyCount': len(w['replies']),
            'clickCount': w['clickCount'], 'downloadable': w['downloadable'],
            'isFollower': '1' if follows(viewer, w['email']) else '0'}


def book_json(b, chapters=False):
    latest = max(b['chapters'], key=lambda c: c['position'])['title'] if b['chapters'] else ''
    out = {'bookId': b['bookId'], 'title': b['title'], 'cover': b['cover'], 'author': b['author'], 'email': b['email'],
           'adventure': b['adventure'], 'summary': b['summary'], 'latestChapter': latest,
           'updateStatus': b['updateStatus'], 'view': b['view']}
    if chapters:
        out['child'] = [{'chapterId': c['chapterId'], 'title': c['title'], 'summary': c['summary'],
                         'position': c['position'], 'status': c['status']}
                        for c in sorted(b['chapters'], key=lambda c: -c['position'])]
    return out


def comment_json(c):
    return {'commentDetailId': c['commentDetailId'], 'commentDetail': c['commentDetail'], 'email': c['email'],
            'userName': name_of(c['email']), 'userImageUrl': photo_of(c['email']),
            'createCommentDateStr': c['createdDt'], 'likeCount': len(c['likes']), 'replyCount': len(c['replies']),
            'language': c['language'], 'bookName': c['bookName'], 'type': None}


def favorite_json(f):
    rid, out = f['resourceId'], None
    if rid in db.topics:
        t = db.topics[rid]
        out = dict(title=t['title'], author=name_of(t['email']), summary=t['content'], image=','.join(t['imageUrls']),
                   imageCount=len(t['imageUrls']), email=t['email'], header=photo_of(t['email']),
                   adventure=next((g['groupTitle'] for g in db.groups if g['groupId'] == t['group']), ''),
                   contentDt=t['createdDt'])
    elif rid in db.works:
        w = db.works[rid]
        out = dict(title=w['title'], author=name_of(w['email']), summary=w['content'], image=','.join(w['images']),
                   imageCount=len(w['images']), email=w['email'], header=photo_of(w['email']),
                   adventure=','.join(w['tags']), contentDt=w['createdDt'])
    elif rid in db.books:
        b = db.books[rid]
        out = dict(title=b['title'], author=b['author'], summary=b['summary'], image=b['cover'], imageCount=1,
                   email=b['email'], header=photo_of(b['email']), adventure=','.join(b['adventure']),
                   contentDt=f['createdDt'])
    return out and dict(out, resourceId=rid, type=f['type'])


# ---------------------------------------------------------------- accounts

def login(req):
    p = req.p
    u = user(p.get('email'))
    if not p.get('email') or not p.get('password'):
        return fail(**{k: '401' for k in ('email', 'password') if not p.get(k)})
    if not u or not u['password'] or u['password'] != p['password']:
        return fail(result='402')
    return start_session(u)


def start_session(u):
    token = uuid.uuid4().hex
    db.tokens[token] = u['email']
    u['loginCount'] = int(u.get('loginCount', 0)) + 1
    return user_json(u, token)


def register(req):
    p = req.p
    email, name, pw = (p.get('email') or '').strip().lower(), (p.get('userName') or '').strip(), p.get('password') or ''
    errors = {k: '401' for k, v in (('email', email), ('userName', name), ('password', pw)) if not v}
    if email and not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', email):
        errors['email'] = '401'
    if email in db.users:
        errors['email'] = '405'
    if name and any(x['userName'].lower() == name.lower() for x in db.users.values()):
        errors['userName'] = '406'
    if errors:
        return fail(**errors)
    u = new_user(email, name, pw, '')
    return start_session(u)


def new_user(email, name, password, fbaccount):
    u = dict(email=email, userName=name, displayName=name, password=password, fbaccount=fbaccount, imageUrl='',
             background='', introduction='', gender='', age='', location='', createdDt=now(), loginCount=0)
    db.users[email] = u
    return u


def register_facebook(req):
    p = req.p
    email, name, fb = (p.get('email') or '').strip().lower(), (p.get('userName') or '').strip(), p.get('fbaccount') or ''
    if not fb:
        return fail(result='401')
    u = next((x for x in db.users.values() if x.get('fbaccount') == fb), None)
    if u is None and email in db.users and not db.users[email].get('fbaccount'):
        u = db.users[email]
        u['fbaccount'] = fb                         # link the Facebook account to the existing email
    if u is None:
        errors = {k: '401' for k, v in (('email', email), ('userName', name)) if not v}
        if email in db.users:
            errors['email'] = '405'
        if name and any(x['userName'].lower() == name.lower() for x in db.users.values()):
            errors['userName'] = '406'
        if errors:
            return fail(**errors)
        u = new_user(email, name, '', fb)
    return start_session(u)


def logout(req):
    db.tokens.pop(req.p.get('token') or '', None)
    return {'status': '1'}


def forget_password(req):
    if not req.p.get('email'):
        return fail(email='401')
    if not user(req.p['email']):
        return fail(email='408')
    return {'status': '1', 'messageMap': {}}


def change_password(req):
    u = auth(req.p)
    if not u:
        return fail(result='407')
    if u['password'] and u['password'] != req.p.get('password'):
        return fail(password='403')
    if not req.p.get('newPassword'):
        return fail(newPassword='401')
    u['password'] = req.p['newPassword']
    return user_json(u, req.p['token'])


def update_field(field, check_password=False, unique=False):
    def handler(req):
        u = auth(req.p)
        if not u:
            return fail(result='407')
        if check_password and u['password'] and u['password'] != req.p.get('password'):
            return fail(password='403')
        value = (req.p.get(field) or '').strip() if field != 'remarks' else req.p.get(field) or ''
        if unique and not value:
            return fail(**{field: '401'})
        if unique and any(x['userName'].lower() == value.lower() and x is not u for x in db.users.values()):
            return fail(**{field: '406'})
        u['introduction' if field == 'remarks' else field] = value
        return user_json(u, req.p['token'])
    return handler


def upload_profile_image(field):
    def handler(req):
        u = auth(req.p)
        url = store_upload(req) if u else None
        if not url:
            return '0'
        u[field] = url
        return url
    return handler


def store_upload(req, temp_id=None):
    data = req.file()
    ext = data and sniff(data)
    if not ext:
        return None
    name = uuid.uuid4().hex + ext
    db.uploads[name] = (IMAGE_TYPES[ext], data)
    if temp_id:
        db.temp_uploads.setdefault(temp_id, []).append(name)
    return CDN + '/uploads/' + name


def show_my_home(req):
    u = auth(req.p)
    return center_json(u, u['email']) if u else {'status': '0'}


def show_others_info(req):
    u = user(req.p.get('email'))
    return center_json(u, req.p.get('currentEmail')) if u else not_found()


def user_topics(req):
    email = (req.p.get('email') or '').lower()
    items = newest([t for t in db.topics.values() if t['email'] == email])
    return {'child': [topic_json(t, req.p.get('currentEmail')) for t in page_of(items, req.p.get('page'))]}


def other_favorites(req):
    email = (req.p.get('email') or '').lower()
    return {'child': favorites_of(email)}


def favorites_of(email):
    favs = sorted((f for f in db.favorites if f['email'] == email), key=lambda f: f['createdDt'], reverse=True)
    return [x for x in map(favorite_json, favs) if x]


def follow_list(kind):
    def handler(req, page):
        email = req.p.get('email')
        people = following(email) if kind == 'following' else followers(email)
        return {'child': [member_json(e, req.p.get('currentEmail')) for e in page_of(people[::-1], page)]}
    return handler


def member_list(kind):
    def handler(req, page):
        viewer = (req.p.get('currentEmail') or '').lower()
        people = [u for u in db.users.values() if u['email'] != viewer]
        if kind == 'recommend':                     # most content first
            key = lambda u: sum(1 for x in list(db.topics.values()) + list(db.works.values()) if x['email'] == u['email'])
        elif kind == 'popular':                     # most followers first
            key = lambda u: len(followers(u['email']))
        else:                                       # newest accounts first
            key = lambda u: u['createdDt']
        people.sort(key=key, reverse=True)
        return {'child': [member_json(u['email'], viewer) for u in page_of(people, page)]}
    return handler


def set_follow(add):
    def handler(req):
        u, target = auth(req.p), user(req.p.get('followingEmail'))
        if not u or not target or target is u:
            return '0'
        edge = (u['email'], target['email'])
        if add and edge not in db.follows:
            db.follows.append(edge)
        if not add and edge in db.follows:
            db.follows.remove(edge)
        return '1'
    return handler


def block(kind):
    def handler(req):
        u = auth(req.p)
        target = (req.p.get('blockEmail') or '').lower() if kind == 'user' else str(req.p.get('topicId') or '')
        if not u or not target or (kind == 'user' and target == u['email']):
            return '0'
        db.blocks.add((u['email'], kind, target))
        return '1'
    return handler


# ---------------------------------------------------------------- community

def topics_for(viewer, lang=None, group=None):
    return [t for t in db.topics.values() if (not lang or t['language'] == lang) and (not group or t['group'] == group)
            and not blocked(viewer, t['email'], t['topicId'])]


def hot(items):
    return sorted(newest(items), key=lambda t: len(t['likes']) + len(t['replies']), reverse=True)


def topic_list(kind):
    def handler(req, *args):
        viewer = req.p.get('currentEmail')
        if kind in ('all', 'hot'):
            lang, page = args
            items = topics_for(viewer, lang)
        elif kind in ('group', 'grouphot'):
            lang, group, page = args
            items = topics_for(viewer, lang, group)
        elif kind == 'following':
            lang, page = args
            mine = set(following(viewer))
            items = [t for t in topics_for(viewer, lang) if t['email'] in mine]
        else:                                       # tag
            lang, page = args
            tag = (req.p.get('tag') or '').strip().lower()
            items = [t for t in topics_for(viewer, lang) if not tag or tag in (x.lower() for x in t['tags'])]
        items = hot(items) if kind in ('hot', 'grouphot') else newest(items)
        return {'child': [topic_json(t, viewer) for t in page_of(items, page)]}
    return handler


def topic_detail(req, topic_id):
    t = db.topics.get(topic_id)
    return topic_json(t, req.p.get('currentEmail')) if t else not_found()


def topic_replies(oldest_first):
    def handler(req, topic_id, page):
        t = db.topics.get(topic_id)
        if not t:
            return not_found()
        items = [db.treplies[r] for r in t['replies']]
        if req.p.get('originalPoster') == '1':
            items = [r for r in items if r['email'] == t['email']]
        items = items if oldest_first else items[::-1]
        return {'replayCount': len(t['replies']), 'child': [reply_json(r) for r in page_of(items, page)]}
    return handler


def topic_likers(req, topic_id):
    t = db.topics.get(topic_id)
    if not t:
        return not_found()
    return {'child': [{'email': e, 'userName': name_of(e), 'userPhotoUrl': photo_of(e)} for e in t['likes'][::-1]]}


def likes_of_user(req):
    email = (req.p.get('email') or '').lower()
    return {'child': [{'topicId': t['topicId']} for t in newest(db.topics.values()) if email in t['likes']]}


def item_likers(req, item_id, page):
    x = db.works.get(item_id) or db.topics.get(item_id)
    if not x:
        return not_found()
    return {'child': [member_json(e, req.p.get('currentEmail')) for e in page_of(x['likes'][::-1], page) if user(e)]}


def all_groups(req):
    return {'child': db.groups}


def group_counts(req, lang):
    return {g['groupId']: str(sum(1 for t in db.topics.values() if t['group'] == g['groupId'] and t['language'] == lang))
            for g in db.groups}


def topic_fields(p):
    f = {k: p[k] for k in ('title', 'content', 'group', 'youtubeUrl', 'youtubeThumbnailUrl', 'youtubeTime') if k in p}
    f.update({k: [x for x in p[k] if x] for k in ('imageUrls', 'tags') if isinstance(p.get(k), list)})
    return f


def add_topic(req):
    u = auth(req.p)
    f = topic_fields(req.p)
    if not u or not (f.get('title') or f.get('content')):
        return {'status': '0'}
    if f.get('group') not in {g['groupId'] for g in db.groups}:
        f['group'] = 'offtopice'
    t = dict(topicId=str(new_id()), language=req.p.get('language') or 'en', title='', content='', tags=[],
             imageUrls=[], youtubeUrl='', youtubeThumbnailUrl='', youtubeTime='', email=u['email'],
             createdDt=now(), likes=[], replies=[])
    t.update(f)
    db.topics[t['topicId']] = t
    return dict(topic_json(t, u['email']), status='1')


def edit_topic(req):
    u, t = auth(req.p), db.topics.get(str(req.p.get('topicId')))
    if not u or not t or t['email'] != u['email']:
        return {'status': '0'}
    t.update(topic_fields(req.p))
    return dict(topic_json(t, u['email']), status='1')


def add_topic_reply(req):
    u, t = auth(req.p), db.topics.get(str(req.p.get('topicId')))
    if not u or not t or not (req.p.get('content') or '').strip():
        return {'status': '0'}
    r = add_reply(t, db.treplies, dict(replyId=str(new_id()), topicId=t['topicId'], email=u['email'],
                                       content=req.p['content'], aitUser=(req.p.get('aitUser') or '').lower(),
                                       aitReplyId=str(req.p.get('aitReplyId') or ''),
                                       imageUrls=[x for x in req.p.get('imageUrls') or [] if x], createdDt=now()))
    notify(t['email'], 'CU', t['topicId'], r['replyId'])
    target = db.treplies.get(r['aitReplyId'])
    if target and target['email'] != t['email']:
        notify(target['email'], 'CUR', t['topicId'], r['replyId'])
    return {'status': '1', 'topicId': t['topicId'], 'replyId': r['replyId'], 'floor': r['floor']}


def set_like(table, key, add):
    def handler(req):
        u, x = auth(req.p), table().get(str(req.p.get(key)))
        if not u or not x or (u['email'] in x['likes']) == add:
            return {'status': '0'}
        (x['likes'].append if add else x['likes'].remove)(u['email'])
        return {'status': '1', 'likeCount': len(x['likes'])}
    return handler


def upload_image(req):
    u = auth(req.p)
    url = store_upload(req, req.p.get('tempId')) if u else None
    return url or '0'


def cancel_upload(req):
    if auth(req.p):
        for name in db.temp_uploads.pop(req.p.get('tempId') or '', []):
            db.uploads.pop(name, None)
    return {'status': '1'}


# ---------------------------------------------------------------- works

def works_list(kind, sort):
    def handler(req, page):
        viewer = req.p.get('currentEmail')
        items = [w for w in db.works.values() if w['type'] == kind and not blocked(viewer, w['email'])]
        tag = (req.p.get('tag') or '').strip().lower()
        if tag:
            items = [w for w in items if tag in (t.lower() for t in w['tags'])]
        content = (req.p.get('content') or '').replace('+', ' ').strip().lower()
        if sort == 'search':
            words = content.split()
            items = [w for w in items if words and all(x in ' '.join([w['title'], w['content']] + w['tags']).lower()
                                                       for x in words)]
        items = newest(items)
        if sort == 'popular':
            items.sort(key=lambda w: len(w['likes']) + len(w['replies']), reverse=True)
        elif sort == 'ranking':
            items.sort(key=lambda w: w['clickCount'], reverse=True)
        return {'child': [work_json(w, viewer) for w in page_of(items, page)]}
    return handler


def work_detail(req, work_id):
    w = db.works.get(work_id)
    if not w:
        return not_found()
    w['clickCount'] += 1
    return work_json(w, req.p.get('currentEmail'))


def work_replies(oldest_first):
    def handler(req, work_id, page):
        w = db.works.get(work_id)
        if not w:
            return not_found()
        items = [db.wreplies[r] for r in w['replies']]
        items = items if oldest_first else items[::-1]
        return {'replyCount': len(items), 'child': [dict(reply_json(r), workId=work_id) for r in page_of(items, page)]}
    return handler


def work_likes_of_user(req):
    email = (req.p.get('email') or '').lower()
    return {'child': [{'workId': w['workId']} for w in newest(db.works.values()) if email in w['likes']]}


def add_work_reply(req):
    u, w = auth(req.p), db.works.get(str(req.p.get('workId')))
    if not u or not w or not (req.p.get('content') or '').strip():
        return {'status': '0'}
    r = add_reply(w, db.wreplies, dict(replyId=str(new_id()), workId=w['workId'], email=u['email'],
                                       content=req.p['content'], aitUser=(req.p.get('aitUser') or '').lower(),
                                       aitReplyId=str(req.p.get('aitReplyId') or ''), createdDt=now()))
    notify(w['email'], 'WO', w['workId'], r['replyId'])
    target = db.wreplies.get(r['aitReplyId'])
    if target and target['email'] != w['email']:
        notify(target['email'], 'WOR', w['workId'], r['replyId'])
    return {'status': '1', 'workId': w['workId'], 'replyId': r['replyId']}


def work_fields(p):
    f = {k: p[k] for k in ('title', 'content', 'downloadable') if k in p}
    if isinstance(p.get('tags'), list):
        f['tags'] = [x for x in p['tags'] if x]
    for k in ('images', 'mediumImages', 'thumbImages'):
        if p.get(k):
            f[k] = [with_size(x) for x in p[k] if x]
    if 'images' in f:
        f.setdefault('mediumImages', f['images'])
        f.setdefault('thumbImages', f['images'])
    return f


def add_work(kind):
    def handler(req):
        u, f = auth(req.p), work_fields(req.p)
        if not u or not f.get('images') or not (f.get('title') or '').strip():
            return {'status': '0'}
        w = dict(workId=str(new_id()), type=kind, title='', content='', tags=[], email=u['email'], createdDt=now(),
                 clickCount=0, downloadable='N', likes=[], replies=[])
        w.update(f)
        db.works[w['workId']] = w
        return dict(work_json(w, u['email']), status='1')
    return handler


def update_work(req):
    u, w = auth(req.p), db.works.get(str(req.p.get('workId')))
    if not u or not w or w['email'] != u['email']:
        return {'status': '0'}
    w.update(work_fields(req.p))
    return dict(work_json(w, u['email']), status='1')


# ---------------------------------------------------------------- stories, comments, danmu

def book_list(kind):
    def handler(req, page):
        items = list(db.books.values())
        genre = (req.p.get('adventure') or '').strip().lower()
        if genre == 'completed':
            items = [b for b in items if b['updateStatus'].lower() == 'completed']
        elif genre and genre != 'all':
            items = [b for b in items if genre in (g.lower() for g in b['adventure'])]
        if kind == 'user':
            items = [b for b in items if b['email'] == (req.p.get('email') or '').lower()]
        if kind == 'search':
            words = (req.p.get('content') or '').replace('+', ' ').lower().split()
            items = [b for b in items if words and all(
                x in ' '.join([b['title'], b['author'], b['summary']] + b['adventure']).lower() for x in words)]
        if kind == 'recommend':
            items.sort(key=lambda b: b['view'], reverse=True)
        else:                                       # most recently updated first
            items.sort(key=lambda b: max([c['submitDt'] for c in b['chapters']] + ['']), reverse=True)
        return {'child': [book_json(b) for b in page_of(items, page)]}
    return handler


def book_detail(req, book_id):
    b = db.books.get(book_id)
    return book_json(b, chapters=True) if b else not_found()


def book_by_name(req):
    name = (req.p.get('bookName') or '').replace('+', ' ').strip().lower()
    b = next((b for b in db.books.values() if b['title'].lower() == name), None)
    return book_json(b, chapters=True) if b else not_found()


def chapter_images(req, chapter_id):
    c = db.chapters.get(chapter_id)
    return {'chapterId': chapter_id, 'images': c['images']} if c else not_found()


def increase_view(req):
    b = db.books.get(str(req.p.get('bookId')))
    if not b:
        return {'status': '0'}
    b['view'] += 1
    return {'status': '1', 'view': b['view']}


def submitters(req, book_id, page):
    b = db.books.get(book_id)
    if not b:
        return not_found()
    rows = sorted(b['chapters'], key=lambda c: c['submitDt'], reverse=True)
    return {'child': [{'email': c['email'], 'userName': name_of(c['email']), 'userImageUrl': photo_of(c['email']),
                       'submitDt': c['submitDt'], 'title': c['title']} for c in page_of(rows, page)]}


def comments(req):
    name, lang = req.p.get('bookName') or '', req.p.get('language') or ''
    items = [c for c in db.comments.values() if c['bookName'] == name and (not lang or c['language'] == lang)]
    items.sort(key=lambda c: (c['createdDt'], c['commentDetailId']), reverse=True)
    return {'commentCount': len(items), 'child': [comment_json(c) for c in page_of(items, req.p.get('page'))]}


def comment_replies(req, cid, page):
    c = comment(cid)
    if not c:
        return not_found()
    items = [db.creplies[r] for r in c['replies']]
    return {'replyCount': len(items), 'child': [
        {'replyId': r['replyId'], 'replyDetail': r['replyDetail'], 'replyAit': r['replyAit'],
         'replyDateStr': r['createdDt'], 'email': r['email'], 'userName': name_of(r['email']),
         'userImageUrl': photo_of(r['email'])} for r in page_of(items, page)]}


def comment_likers(req, cid):
    c = comment(cid)
    if not c:
        return not_found()
    return {'child': [{'email': e, 'userName': name_of(e), 'userImageUrl': photo_of(e)} for e in c['likes'][::-1]]}


def comment_detail(req, cid):
    c = comment(cid)
    return comment_json(c) if c else not_found()


def comment_likes_of_user(req):
    email = (req.p.get('email') or '').lower()
    return {'child': [{'commentDetailId': c['commentDetailId']} for c in db.comments.values() if email in c['likes']]}


def add_comment(req):
    u, name = auth(req.p), (req.p.get('bookName') or '').strip()
    if not u or not name or not (req.p.get('commentDetail') or '').strip():
        return {'status': '0'}
    c = dict(commentDetailId=new_id(), bookName=name, language=req.p.get('language') or 'original', email=u['email'],
             commentDetail=req.p['commentDetail'], createdDt=now(), likes=[], replies=[])
    db.comments[c['commentDetailId']] = c
    book = next((b for b in db.books.values() if b['title'] == name), None)
    owner = book['email'] if book else req.p.get('userName')      # the app sends the submitter's email here
    notify(owner, 'CE', c['commentDetailId'], '')
    return {'status': '1', 'commentDetailId': c['commentDetailId']}


def add_comment_reply(req):
    u, c = auth(req.p), comment(req.p.get('commentDetailId'))
    if not u or not c or not (req.p.get('replyDetail') or '').strip():
        return {'status': '0'}
    ait = (req.p.get('replyAit') or '').strip()
    r = add_reply(c, db.creplies, dict(replyId=str(new_id()), commentDetailId=c['commentDetailId'], email=u['email'],
                                       replyDetail=req.p['replyDetail'], replyAit=ait, createdDt=now()))
    notify(c['email'], 'CE', c['commentDetailId'], r['replyId'])
    target = next((x for x in db.users.values() if ait and x['userName'] == ait.lstrip('@')), None)
    if target and target['email'] != c['email']:
        notify(target['email'], 'CER', c['commentDetailId'], r['replyId'])
    return {'status': '1', 'replyId': r['replyId']}


def get_bullets(req, key):
    return {'child': db.bullets.get(key.strip('/'), [])}


def add_bullet(req):
    p, u = req.p, auth(req.p)
    if not u or not (p.get('detail') or '').strip() or not p.get('bookId') or not p.get('bookChapterId'):
        return {'status': '0'}
    key = '/'.join(str(x) for x in (p.get('bookType') or 'original', p['bookId'], p['bookChapterId'], p.get('picPosition', 0)))
    b = {'detail': p['detail'], 'fontColor': str(p.get('fontColor') or '-1'), 'email': u['email']}
    db.bullets.setdefault(key, []).append(b)
    return {'status': '1', 'child': [b]}


# ---------------------------------------------------------------- favourites, home, tags, notifications, misc

def set_favorite(add):
    def handler(req):
        u, rid, kind = auth(req.p), str(req.p.get('resourceId') or ''), req.p.get('type') or ''
        if not u or not rid:
            return '0'
        db.favorites = [f for f in db.favorites if not (f['email'] == u['email'] and f['resourceId'] == rid)]
        if add:
            db.favorites.append(dict(email=u['email'], type=kind, resourceId=rid, createdDt=now()))
        return '1'
    return handler


def my_favorites(req):
    u = auth(req.p)
    return {'child': favorites_of(u['email'])} if u else {'status': '0', 'child': []}


def big_eyes(req):
    return {'bigEyes': db.banners}


def tags(kind):
    return lambda req: {'child': [{'name': n} for n in (db.illu_tags if kind == 'illu' else db.genres)]}


def has_new(req):
    u = auth(req.p)
    return '1' if u and any(n['to'] == u['email'] and not n['read'] for n in db.notifications) else '0'


def notifications(req, page):
    u = auth(req.p)
    if not u:
        return {'status': '0', 'child': []}
    mine = [n for i, n in sorted(enumerate(db.notifications), key=lambda x: (x[1]['createdDt'], x[0]), reverse=True)
            if n['to'] == u['email']]
    out = [dict({k: v for k, v in n.items() if k not in ('to', 'read')}, userName=name_of(n['userEmail']),
                userPhotoUrl=photo_of(n['userEmail'])) for n in page_of(mine, page)]
    for n in mine:
        n['read'] = True
    return {'child': out}


def reply_detail(req, topic_id, reply_id, page):
    """The reply a notification points at, with the replies made to it under `child`, newest first."""
    work = (req.p.get('isWork') or '').lower() in ('1', 'true', 'y')
    parent = (db.works if work else db.topics).get(topic_id)
    replies = db.wreplies if work else db.treplies
    if not parent:
        return not_found()
    thread = [replies[r] for r in parent['replies']]
    r = replies.get(reply_id)
    if r:
        out = dict(reply_json(r), topicId=topic_id, title=parent['title'])
        thread = [x for x in thread if x.get('aitReplyId') == reply_id]
    else:
        out = topic_json(parent, None) if not work else dict(work_json(parent, None), imageUrls=parent['images'])
    out['child'] = [reply_json(x) for x in page_of(thread[::-1], page)]      # newest first
    out['replayCount'] = len(thread)
    return out


def add_report(req):
    u, p = auth(req.p), req.p
    if not u or not p.get('contentId') or not p.get('type'):
        return '0'
    db.reports.append(dict(email=u['email'], author=p.get('author', ''), contentId=str(p['contentId']),
                           type=p['type'], reason=p.get('reason', ''), description=p.get('description', ''), at=now()))
    return '1'


def adverts(req):
    return {'child': db.adverts}


def collect(kind):
    def handler(req):
        db.collected.append(dict(req.p, kind=kind, country=req.headers.get('Accept-Language-country', ''), at=now()))
        return '1'
    return handler


def static_image(req, name):
    path = os.path.join(IMAGES, os.path.basename(name))
    ext = os.path.splitext(path)[1].lower()
    if ext not in IMAGE_TYPES or not os.path.isfile(path):
        return not_found()
    with open(path, 'rb') as f:
        return 200, IMAGE_TYPES[ext], f.read()


def uploaded_image(req, name):
    f = db.uploads.get(os.path.basename(name))
    return (200,) + f if f else not_found()


def not_found():
    return 404, 'application/json; charset=utf-8', b'{"status":"0"}'


# ---------------------------------------------------------------- routes (path only; host is ignored)

SEG = r'([^/]+)'
ROUTES = [
    (U + '/system/loginAppNew', login),
    (U + '/user/registerApp', register),
    (U + '/user/registerFacebookUserApp', register_facebook),
    (U + '/system/logout', logout),
    (U + '/user/forgetPassword', forget_password),
    (U + '/user/changepassword', change_password),
    (U + '/user/updateuser', update_field('userName', check_password=True, unique=True)),
    (U + '/user/updateDisplayName', update_field('displayName', check_password=True)),
    (U + '/user/setRemarks', update_field('remarks')),
    (U + '/user/setGender', update_field('gender')),
    (U + '/user/setAge', update_field('age')),
    (U + '/user/setLocation', update_field('location')),
    (U + '/user/uploadHeadFile', upload_profile_image('imageUrl')),
    (U + '/user/uploadBackgroundMb', upload_profile_image('background')),
    (U + '/apphome/showMyHome', show_my_home),
    (U + '/apphome/showOthersInfo', show_others_info),
    (U + '/apphome/getUserCommunityList', user_topics),
    (U + '/apphome/getOtherFavoriteList', other_favorites),
    (U + '/follow/getFollowingList/' + SEG, follow_list('following')),
    (U + '/follow/getFollowerList/' + SEG, follow_list('followers')),
    (U + '/user/getRecommendList/' + SEG, member_list('recommend')),
    (U + '/user/getFollowingList/' + SEG, member_list('popular')),
    (U + '/user/getNewList/' + SEG, member_list('new')),
    (U + '/follow/addFollowing', set_follow(True)),
    (U + '/follow/removeFollowing', set_follow(False)),
    (U + '/block/blockUser', block('user')),
    (U + '/block/blockTopic', block('topic')),
    (U + '/community/getAllCommunity/' + SEG + '/' + SEG, topic_list('all')),
    (U + '/community/getHotCommunity/' + SEG + '/' + SEG, topic_list('hot')),
    (U + '/community/getFollowingTopics/' + SEG + '/' + SEG, topic_list('following')),
    (U + '/community/getAllCommunityByGroup/' + SEG + '/' + SEG + '/' + SEG, topic_list('group')),
    (U + '/community/getHotCommunityByGroup/' + SEG + '/' + SEG + '/' + SEG, topic_list('grouphot')),
    (U + '/community/getTopicsByTags/' + SEG + '/' + SEG, topic_list('tag')),
    (U + '/community/getCommunityDetailInfo/' + SEG, topic_detail),
    (U + '/community/getReply/' + SEG + '/' + SEG, topic_replies(oldest_first=False)),
    (U + '/community/getReplyUp/' + SEG + '/' + SEG, topic_replies(oldest_first=True)),
    (U + '/community/getCommentLike/' + SEG, topic_likers),
    (U + '/community/getUserLikes', likes_of_user),
    (U + '/community/getAllGroups', all_groups),
    (U + '/community/getGroupCounts/' + SEG, group_counts),
    (U + '/community/getLikes/' + SEG + '/' + SEG, item_likers),
    (U + '/community/addTopic', add_topic),
    (U + '/community/editTopic', edit_topic),
    (U + '/community/addReplyFa', add_topic_reply),
    (U + '/community/addLike', set_like(lambda: db.topics, 'topicId', True)),
    (U + '/community/removeLike', set_like(lambda: db.topics, 'topicId', False)),
    (U + '/community/uploadImage', upload_image),
    (U + '/community/cancelUpload', cancel_upload),
    (U + '/illu/getIlluNewest/' + SEG, works_list('illus', 'newest')),
    (U + '/illu/getIlluPopular/' + SEG, works_list('illus', 'popular')),
    (U + '/illu/getIlluRanking/' + SEG, works_list('illus', 'ranking')),
    (U + '/illu/searchIllu/' + SEG, works_list('illus', 'search')),
    (M + '/getStripsNewest/' + SEG, works_list('strip', 'newest')),
    (M + '/getStripsPopular/' + SEG, works_list('strip', 'popular')),
    (M + '/getStripsRanking/' + SEG, works_list('strip', 'ranking')),
    (M + '/searchStrips/' + SEG, works_list('strip', 'search')),
    (U + '/illu/getWorkDetail/' + SEG, work_detail),
    (U + '/illu/getReply/' + SEG + '/' + SEG, work_replies(oldest_first=False)),
    (U + '/illu/getReplyUp/' + SEG + '/' + SEG, work_replies(oldest_first=True)),
    (U + '/illu/getUserLikes', work_likes_of_user),
    (U + '/illu/addLike', set_like(lambda: db.works, 'workId', True)),
    (U + '/illu/addReply', add_work_reply),
    (U + '/illu/addIllu', add_work('illus')),
    (U + '/illu/addStrips', add_work('strip')),
    (U + '/illu/updateWork', update_work),
    (M + '/getBookRecommend/' + SEG, book_list('recommend')),
    (M + '/getBookNew/' + SEG, book_list('new')),
    (M + '/getUserBook/' + SEG, book_list('user')),
    (M + '/searchStory/' + SEG, book_list('search')),
    (M + '/getBookDetailNew/' + SEG, book_detail),
    (M + '/getBookDetailByBookNameNew', book_by_name),
    (M + '/getChapterImages/' + SEG, chapter_images),
    (M + '/increaseView', increase_view),
    (M + '/getSubmitterList/' + SEG + '/' + SEG, submitters),
    (U + '/comment/getComment', comments),
    (U + '/comment/getCommentReply/' + SEG + '/' + SEG, comment_replies),
    (U + '/comment/getCommentLike/' + SEG, comment_likers),
    (U + '/comment/getCommentDetail/' + SEG, comment_detail),
    (U + '/comment/getUserAllCommentLike', comment_likes_of_user),
    (U + '/comment/addComment', add_comment),
    (U + '/comment/addReply', add_comment_reply),
    (U + '/comment/addLike', set_like(lambda: {str(k): v for k, v in db.comments.items()}, 'commentDetailId', True)),
    (U + '/bullet/getBullet/(.+)', get_bullets),
    (U + '/bullet/addBullet', add_bullet),
    (U + '/fa/favorite', set_favorite(True)),
    (U + '/fa/unfavorite', set_favorite(False)),
    (U + '/appfa/getMangaFavorites', my_favorites),
    (U + '/notification/hasNew', has_new),
    (U + '/notification/getNotifications/' + SEG, notifications),
    (U + '/notification/getReplyDetail/' + SEG + '/' + SEG + '/' + SEG, reply_detail),
    (U + '/report/addReport', add_report),
    ('/mangaapi/app/home/getBigeyeAnd', big_eyes),
    ('/mangaapi/app/advert/getAdverts', adverts),
    ('/appmangaapi/app/tags/getIlluTags', tags('illu')),
    ('/appmangaapi/app/tags/getGenres', tags('genres')),
    ('/AppDataCollection/data/collection/asyninstall', collect('install')),
    ('/AppDataCollection/data/collection/asynaction', collect('action')),
    ('/images/(.+)', static_image),
    ('/uploads/(.+)', uploaded_image),
]
ROUTES = [(re.compile(pattern + '/?$'), fn) for pattern, fn in ROUTES]


# ---------------------------------------------------------------- HTTP

def flatten(v):
    """org.json's accumulate may wrap a list in another list: [["a","b"]] -> ["a","b"]."""
    if isinstance(v, list):
        return [x for item in v for x in (item if isinstance(item, list) else [item])]
    return v


class Request:
    def __init__(self, handler, query, body):
        self.headers, self.body = handler.headers, body
        self.ctype = handler.headers.get('Content-Type', '')
        self.p = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        if body and not self.ctype.lower().startswith('multipart/'):
            try:
                data = json.loads(body.decode('utf-8'))
            except ValueError:
                data = {k: v[0] for k, v in parse_qs(body.decode('latin-1'), keep_blank_values=True).items()} \
                    if b'=' in body[:200] and sniff(body) is None else None
            if isinstance(data, dict):
                self.p.update({k: flatten(v) for k, v in data.items() if v is not None})

    def file(self):
        """First file part of a multipart body, else the raw body."""
        m = re.search(r'boundary="?([^";]+)"?', self.ctype, re.I)
        if not m:
            return self.body
        parts = self.body.split(b'--' + m.group(1).encode())[1:]
        found = []
        for part in parts:
            if part.startswith(b'--'):
                break
            head, sep, data = part.partition(b'\r\n\r\n')
            if sep:
                found.append((b'filename=' in head.lower(), data[:-2] if data.endswith(b'\r\n') else data))
        return next((d for is_file, d in found if is_file), found[0][1] if found else b'')


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'zalnoza-stand-in/1'

    def do_GET(self):
        self.dispatch(head=False)

    do_POST = do_PUT = do_DELETE = do_GET

    def do_HEAD(self):
        self.dispatch(head=True)

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if not size:
                    while self.rfile.readline().strip():
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def dispatch(self, head):
        target = self.path
        if target.lower().startswith(('http://', 'https://')):     # absolute-form (sent to a proxy)
            target = urlsplit(target)._replace(scheme='', netloc='').geturl() or '/'
        parts = urlsplit(target)
        path = re.sub('/+', '/', unquote(parts.path)).split('#')[0]
        path = re.sub('^/mangaapi/portal/manga/', M + '/', path)   # portal = alias of app
        body = self.read_body()
        result = None
        try:
            for pattern, fn in ROUTES:
                m = pattern.match(path)
                if m:
                    with LOCK:
                        result = fn(Request(self, parts.query, body), *m.groups())
                    break
            else:
                result = not_found()
        except Exception:
            traceback.print_exc()
            result = (500, 'application/json; charset=utf-8', b'{"status":"0"}')
        if isinstance(result, (dict, list)):
            result = (200, 'application/json; charset=utf-8', json.dumps(result, ensure_ascii=False, separators=(',', ':')).encode('utf-8'))
        elif isinstance(result, str):
            result = (200, 'text/plain; charset=utf-8', result.encode('utf-8'))
        code, ctype, data = result
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if not head:
            self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (time.strftime('%H:%M:%S'), fmt % args))


class TLSServer(ThreadingHTTPServer):
    """Does the TLS handshake in the connection's own thread, so one slow client blocks nobody."""

    def __init__(self, address, handler, context):
        super().__init__(address, handler)
        self.context = context

    def finish_request(self, request, client_address):
        request.settimeout(60)
        try:
            conn = self.context.wrap_socket(request, server_side=True)
        except ssl.SSLEOFError:
            return                                  # a port probe that closed without a handshake
        except (ssl.SSLError, OSError) as e:
            sys.stderr.write('TLS handshake failed from %s: %s\n' % (client_address[0], e))
            return
        try:
            super().finish_request(conn, client_address)
        finally:
            self.shutdown_request(conn)


def main():
    load_seed(SEED)
    servers = [ThreadingHTTPServer((HOST, HTTP_PORT), Handler)]
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(CERT, KEY)
    servers.append(TLSServer((HOST, HTTPS_PORT), Handler, ctx))
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    sys.stderr.write('stand-in serving http://%s:%d and https://%s:%d\n' % (HOST, HTTP_PORT, HOST, HTTPS_PORT))
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
