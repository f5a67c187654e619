import os, sys
sys.path.insert(0, '/tmp/resgen')
from strings import S, P
R = '/work/wt/res/src/main/res'
def esc(t):
    return t.replace('&','&amp;').replace('<','&lt;').replace("'", "\\'").replace('"','\\"')
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>',
       '    <string name="app_name">Sister</string>',
       '    <string name="panic_button_service_description">Hold the volume-up key for three seconds to raise an alert.</string>']
for k in sorted(S): out.append('    <string name="%s">%s</string>' % (k, esc(S[k])))
out.append('')
for k in sorted(P):
    one, other = P[k]
    out += ['    <plurals name="%s">' % k, '        <item quantity="one">%s</item>' % esc(one),
            '        <item quantity="other">%s</item>' % esc(other), '    </plurals>']
out.append('</resources>')
open(R + '/values/strings.xml', 'w').write('\n'.join(out) + '\n')

C = {
"app_background": "#FFF5F3FA", "btn_white": "#FFFFFFFF", "button_blue_text": "#FFFFFFFF",
"button_purple_text": "#FFFFFFFF", "button_red_text": "#FFFFFFFF", "button_white_text": "#FF5B2A86",
"colorPrimary": "#FF5B2A86", "heatmap_high": "#FFE5243B", "heatmap_invisible": "#00000000",
"heatmap_low": "#FFFFC93C", "heatmap_option_selected": "#FF5B2A86",
"horizontal_menu_row_background_disabled": "#FFDADADA", "input_underline": "#FF9E9E9E",
"letter_color_1_bg": "#FFFFD6E0", "letter_color_1_fg": "#FFC2185B",
"letter_color_2_bg": "#FFD6E4FF", "letter_color_2_fg": "#FF1A47A0",
"letter_color_3_bg": "#FFD9F2DD", "letter_color_3_fg": "#FF1B6E2E",
"letter_color_4_bg": "#FFFFEBC7", "letter_color_4_fg": "#FF8A4B00",
"letter_color_5_bg": "#FFE8DDF7", "letter_color_5_fg": "#FF5B2A86",
"marker_circle": "#405B2A86", "monitoring_avatar_letter_color_1": "#FFFFFFFF",
"monitoring_avatar_letter_color_2": "#FF5B2A86", "monitors_avatar_letter_color_1": "#FFFFFFFF",
"monitors_avatar_letter_color_2": "#FF1A47A0", "my_profile_background": "#FFF1EAF8",
"primary_blue_dark": "#FF1A2A6C", "primary_pink": "#FFE8457A", "primary_purple": "#FF5B2A86",
"primary_white": "#FFFFFFFF", "route_recent_monitoring": "#FF8E6BB5",
"route_to_destination_fat": "#FF3A1C5A", "route_to_destination_thin": "#FF9B6FD0",
"route_to_police_station_fat": "#FF0D3B8C", "route_to_police_station_thin": "#FF5C9DFF",
"text_normal": "#FF222222", "transparent": "#00000000",
"tutorial_background_blue_dark": "#FF1A2A6C", "tutorial_background_last": "#FF5B2A86",
"tutorial_background_pink": "#FFE8457A", "tutorial_background_purple": "#FF7B3FB0",
"tutorial_nearly_white": "#FFFAF8FC", "warning": "#FFE5243B", "white": "#FFFFFFFF",
}
D = {
"avatar_picture_size": "96dp", "big_navigation_button_text_size": "16sp", "button_height": "48dp",
"contacts_avatar_corner": "12dp", "contacts_editext_size": "16sp", "contacts_local_item_avatar_size": "40dp",
"contacts_local_item_font": "16sp", "contacts_margin": "16dp", "contacts_server_contact_avatar_size": "56dp",
"contacts_server_item_width": "80dp", "data_bar_monitoring_battery_padding_end": "8dp",
"data_bar_monitoring_battery_padding_start": "4dp", "data_bar_monitoring_battery_width": "24dp",
"duration_gauge_knob_size": "32dp", "duration_gauge_size": "220dp", "duration_gauge_size_with_padding": "252dp",
"duration_gauge_stroke_width": "12dp", "edit_server_contact_btn_avatar_size": "96dp",
"floating_navbar_height": "64dp", "go_premium_text_height": "48dp",
"live_map_card_deep_link_monitoring_at_rest_height": "160dp", "live_map_card_monitoring_at_rest_height": "180dp",
"live_map_card_monitors_at_rest_height": "140dp", "live_map_card_top_button_height": "40dp",
"live_map_top_margin": "16dp", "login_margin": "24dp", "margin_default": "16dp", "margin_default_mid": "8dp",
"marker_alert_source_size": "48dp", "marker_alert_target_size": "96dp", "monitor_item_avatar_size": "48dp",
"my_places_hidden_map_size": "1dp", "my_places_map_corner_radius": "12dp", "my_places_margin": "16dp",
"my_profile_btn_avatar_corner": "16dp", "my_profile_btn_avatar_size": "96dp", "redeem_points_avatar_size": "64dp",
"redeem_points_step_big_font": "20sp", "redeem_points_step_small_font": "14sp",
"select_country_list_vertical_padding": "8dp", "subscriptions_font": "16sp", "subscriptions_margin": "16dp",
"subscriptions_scroll_padding_top": "24dp", "subscriptions_spannable_font": "22sp", "title_size": "20sp",
"toolbar_padding_start": "16dp", "tutorial_start_font_big": "24sp", "tutorial_start_font_small": "16sp",
"user_monitoring_map_card_item_avatar_size": "48dp", "user_monitoring_map_card_item_width": "96dp",
"vertical_row_menu_text_size": "16sp", "walkthrough_page_indicator_size": "8dp",
"widget_monitor_image_corner_radius": "8dp", "widget_monitor_image_size": "40dp",
}
I = {"default_max_length": "50", "document_id_max_length": "20", "fragment_slide_length": "300"}
o = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
o += ['    <color name="%s">%s</color>' % (k, C[k]) for k in sorted(C)]
open(R + '/values/colors.xml', 'w').write('\n'.join(o + ['</resources>']) + '\n')
o = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
o += ['    <dimen name="%s">%s</dimen>' % (k, D[k]) for k in sorted(D)]
o += ['    <integer name="%s">%s</integer>' % (k, I[k]) for k in sorted(I)]
open(R + '/values/dimens.xml', 'w').write('\n'.join(o + ['</resources>']) + '\n')
