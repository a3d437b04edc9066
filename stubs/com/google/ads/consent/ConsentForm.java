// Stand-in for the Google consent SDK (ConsentForm); shows a plain AlertDialog listing the enabled options.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    public static final String DIALOG_TITLE = "Ads consent";
    public static final String PERSONALIZED_OPTION = "Personalized ads";
    public static final String NON_PERSONALIZED_OPTION = "Non-personalized ads";

    private final Context context;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Reports the form as loaded at once without loading anything. The consent SDK loads a web
     * page first and can report an error instead.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
        final List<String> labels = new ArrayList<String>();
        final List<ConsentStatus> choices = new ArrayList<ConsentStatus>();
        if (personalizedOption) {
            labels.add(PERSONALIZED_OPTION);
            choices.add(ConsentStatus.PERSONALIZED);
        }
        if (nonPersonalizedOption) {
            labels.add(NON_PERSONALIZED_OPTION);
            choices.add(ConsentStatus.NON_PERSONALIZED);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(DIALOG_TITLE)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ConsentStatus status = choices.get(which);
                        ConsentInformation.getInstance(context).setConsentStatus(status);
                        // The ad-free flag is always FALSE, because no ad-free option is offered
                        // here.
                        listener.onConsentFormClosed(status, Boolean.FALSE);
                    }
                })
                .create();
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        /**
         * The privacy policy URL is ignored; the consent SDK links to it from the form.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
