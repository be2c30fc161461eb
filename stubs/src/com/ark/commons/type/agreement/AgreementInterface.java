// Stand-in for the start-up agreement SDK's AgreementInterface.
package com.ark.commons.type.agreement;

public interface AgreementInterface {
    interface AgreementCallback {
        void onConfirm();
    }
}
