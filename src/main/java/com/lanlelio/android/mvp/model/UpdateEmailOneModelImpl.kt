/*
 * Implements the first email-update step's model contract and declares no members.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.contract.UpdateEmailOneContract

class UpdateEmailOneModelImpl : UpdateEmailOneContract.Model {
}
