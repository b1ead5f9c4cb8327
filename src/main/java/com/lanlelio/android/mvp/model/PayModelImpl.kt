/*
 * Implements the pay contract's model without adding any members or network calls.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.contract.PayContract

class PayModelImpl : PayContract.Model
