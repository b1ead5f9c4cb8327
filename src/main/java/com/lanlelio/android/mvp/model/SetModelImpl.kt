package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.contract.SetContract

// checkVersionRequest comes from the contract's default implementation
class SetModelImpl : SetContract.Model
