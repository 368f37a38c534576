/*
 * Resumes a finished login after a guide step, but only while the listener it was built for is
 * still the logic's current one. Whichever of onResult and canProceed runs first calls
 * showWelcomeIfNeeded; statted keeps it to once per instance. onResult then hands the saved login
 * data to the listener, while canProceed clears the pending-result flag and signals completion.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.account.GuideCallback;

import org.json.JSONObject;

class BindGuideCallback implements GuideCallback {
    final LoginLogic logic;
    private boolean cancelled;
    final JSONObject data;
    final LoginListener listener;
    boolean statted;
    final String userName;

    BindGuideCallback(LoginLogic logic, LoginListener loginListener, String userName, JSONObject data) {
        this.logic = logic;
        this.listener = loginListener;
        this.userName = userName;
        this.data = data;
        this.cancelled = false;
        this.statted = false;
    }

    @Override
    public void onResult(JSONObject result) {
        // A listener replaced since this callback was made is ignored, so a late guide result
        // cannot reach a newer login.
        if (this.logic.isCurrentListener(this.listener)) {
            if (!this.statted) {
                this.logic.showWelcomeIfNeeded(this.userName, this.data);
                this.statted = true;
            }
            this.listener.onResult(this.data);
        }
    }

    @Override
    public boolean canProceed() {
        if (this.logic.isCurrentListener(this.listener)) {
            this.logic.setResultPending(false);
            if (!this.statted) {
                this.logic.showWelcomeIfNeeded(this.userName, this.data);
                this.statted = true;
            }
            if (this.logic.loginListener != null) {
                this.logic.loginListener.onComplete();
            }
            // true lets the caller proceed; false means this callback no longer belongs to the
            // current login.
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
        this.cancelled = true;
    }
}
