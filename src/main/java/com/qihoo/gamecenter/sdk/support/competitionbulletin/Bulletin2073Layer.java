package com.qihoo.gamecenter.sdk.support.competitionbulletin;

/**
 * The second competition bulletin (function 2073), shown as 2072's.
 */
public class Bulletin2073Layer extends Bulletin2072Layer {

    @Override
    protected String type() {
        return "2073";
    }
}
