package com.qihoo.gamecenter.sdk.social.plugin.friends;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The order of the invite list: contacts before recommended users, those not yet invited first, then by
 * name in Chinese (pinyin) order.
 */
class InviteSortComparator implements Comparator {
    final InviteListPlugin owner;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    InviteSortComparator(InviteListPlugin owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object left, Object right) {
        JSONObject a = (JSONObject) left;
        JSONObject b = (JSONObject) right;
        int group = rank(a) - rank(b);
        if (group != 0) {
            return group;
        }
        int invited = a.optInt("is_invited", 0) - b.optInt("is_invited", 0);
        if (invited != 0) {
            return invited;
        }
        return collator.compare(a.optString("nick", ""), b.optString("nick", ""));
    }

    private static int rank(JSONObject entry) {
        return "contacts".equals(entry.optString("group")) ? 0 : 1;
    }
}
