/*
 * Declares no members of its own. Each role merges the forgot-password, Base64 encoding and
 * mailbox verification-code contracts.
 */
package com.lanlelio.android.mvp.contract

/**
 * 说明：邮箱重设登录密码契约类
 *
 */

interface ResetLoginPwdEmailContract {


    interface Model : ForGetLoginPwdContract.Model, EnCodeBase64Contract.Model, MailboxVerificationCodeContract.Model


    interface View : ForGetLoginPwdContract.View, EnCodeBase64Contract.View, MailboxVerificationCodeContract.View

    interface Presenter : ForGetLoginPwdContract.Presenter, EnCodeBase64Contract.Presenter, MailboxVerificationCodeContract.Presenter

}
