package com.stone.retrofit2_gson_convert

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 结构化数据接口对象
 * */
@Keep
data class Result<T>(
    val code: Int,
    @SerializedName(alternate = ["message"], value = "msg")
    val msg: String,
    var data: T?
)
