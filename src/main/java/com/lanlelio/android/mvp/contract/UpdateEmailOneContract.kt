/*
 * Merges the mailbox verification code and Base64 encoding contracts into one View, Presenter and
 * Model set with no extra members.
 */
package com.lanlelio.android.mvp.contract

interface UpdateEmailOneContract {
    interface View : MailboxVerificationCodeContract.View, EnCodeBase64Contract.View
    interface Presenter : MailboxVerificationCodeContract.Presenter, EnCodeBase64Contract.Presenter
    interface Model : MailboxVerificationCodeContract.Model, EnCodeBase64Contract.Model
}
