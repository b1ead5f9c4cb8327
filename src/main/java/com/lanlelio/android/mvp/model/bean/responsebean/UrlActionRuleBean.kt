/*
 * Holds an immutable URL action rule with nested alias and param lists; every property is nullable
 * and defaults to empty or zero, so any field may be omitted.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class UrlActionRuleBean(
    val alias: List<Alia>? = emptyList(),
    val convert_type: Int? = 0,
    val params: List<Param>? = emptyList(),
    val path: String? = "",
    val remark: String? = "",
    val senceId: Int? = 0,
    val senceName: String? = ""
) {
    data class Alia(
        val app_name: String? = "",
        val name: String? = ""
    )

    data class Param(
        val paramId: String? = "",
        val reg: String? = ""
    )
}
