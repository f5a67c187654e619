import zlib, struct, re, subprocess
R = '/work/wt/res/src/main/res/drawable'
names = subprocess.run("cd /work/wt/res && grep -rhoE 'R\\.drawable\\.[A-Za-z0-9_]+' pending/src src | sed 's/R.drawable.//' | sort -u", shell=True, capture_output=True, text=True).stdout.split()
def png(path, w, h, rgba, shape):
    rows = []
    r = min(w, h) / 2.0
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = True
            if shape == 'circle':
                inside = (x + .5 - w / 2) ** 2 + (y + .5 - h / 2) ** 2 <= r * r
            elif shape == 'round':
                c = min(w, h) / 4.0
                dx = max(c - x - .5, x + .5 - (w - c), 0); dy = max(c - y - .5, y + .5 - (h - c), 0)
                inside = dx * dx + dy * dy <= c * c
            row += bytes(rgba) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    raw = zlib.compress(b''.join(rows), 9)
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    open(path, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', raw) + chunk(b'IEND', b''))
def hexc(s): s = s.lstrip('#'); return [int(s[i:i+2], 16) for i in (0, 2, 4)] + [255]
PURPLE, PURPLE_L, BLUE, BLUE_L, BLUE_D, RED, PINK, WHITE, GREY, GREEN, DARK = map(hexc, ['5B2A86', 'B28FD6', '2F6FE0', '8FB6FF', '1A2A6C', 'E5243B', 'E8457A', 'FFFFFF', 'A0A0A0', '2E9E4F', '333333'])
LET = {'1': ('FFD6E0'), '2': 'D6E4FF', '3': 'D9F2DD', '4': 'FFEBC7', '5': 'E8DDF7'}
for n in names:
    if n.startswith('ic_check_animation'): continue
    w = h = 48; shape = 'circle'
    if 'purple_light' in n or 'blue_light' in n: col = PURPLE_L if 'purple' in n else BLUE_L
    elif 'disabled' in n or 'silenced' in n: col = GREY
    elif 'red' in n or 'danger' in n or 'warning' in n: col = RED
    elif 'pink' in n: col = PINK
    elif 'purple' in n: col = PURPLE
    elif 'blue' in n: col = BLUE
    elif 'white' in n: col = [0xF4, 0xF4, 0xF4, 255]
    elif 'check' in n or n.endswith('add'): col = GREEN
    else: col = PURPLE
    m = re.search(r'letter_background(_rounded)?_(\d)', n)
    if m and n.startswith('letter'): col = hexc(LET[m.group(2)])
    if n.startswith('monitoring_avatar_letter'): col = PURPLE if n.endswith('1') else hexc('E8DDF7')
    if n.startswith('monitors_avatar_letter'): col = BLUE if n.endswith('1') else hexc('D6E4FF')
    if 'background' in n or n.startswith('btn_') or 'toast' in n: shape = 'round'
    if n.startswith('letter_background_') and 'rounded' not in n: shape = 'rect'
    if n == 'background_widget_contact_default': col = hexc('E8DDF7')
    if n == 'horizontal_menu_row_background': col = WHITE; shape = 'rect'
    if n == 'ic_avatar_placeholder': col = GREY
    if n in ('ic_star_empty',): col = hexc('DADADA')
    if n in ('ic_star_full',): col = hexc('FFC93C')
    if n in ('ic_back_arrow', 'ic_close', 'ic_menu', 'ic_search', 'ic_floating_navbar_back_arrow', 'ic_floating_navbar_close', 'ic_camera', 'ic_monitors', 'ic_notification_push'): col = DARK if n != 'ic_notification_push' else WHITE
    if n == 'ic_monitor_bell_normal': col = PURPLE
    if n == 'ic_person_marker' or n == 'ic_marker_own_padding': col = PINK
    if n == 'ic_marker_police_padding': col = BLUE_D
    if n == 'ic_generic_warning': col = hexc('FFB300')
    if n.startswith('walkthrough_image'): w = h = 96; shape = 'round'; col = PURPLE_L
    if n == 'page_indicator_walkthrough_default': w = h = 16; col = hexc('CFC3DD')
    if n == 'page_indicator_walkthrough_selected': w = h = 16; col = PURPLE
    if n == 'page_indicator_walkthrough_divider': w, h, shape, col = 8, 1, 'rect', [0, 0, 0, 0]
    if n.startswith('ic_battery'): w, h, shape = 24, 12, 'rect'
    if n == 'data_bar_monitoring_background_white': col = WHITE
    png('%s/%s.png' % (R, n), w, h, col, shape)
print(len(names))
