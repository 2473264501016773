/*
 * Uploads a local image file to Tencent COS under a newly generated object key. initCosXml turns a
 * temporary credential bundle into a CosXmlService that uses HTTPS and the ap-guangzhou region.
 * createUploadTask takes that service, builds a TransferManager around it and starts the upload.
 * The service must be created first. Each call to createUploadTask builds its own TransferManager
 * and generates a fresh key.
 */
package com.elranix.lib_base.util

import android.content.Context
import com.elranix.lib_base.data.bean.TcTempToken
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import app.lib.base.net.CosCredentialProvider
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import java.util.Date
import java.util.Random
import java.util.UUID

object TcUploadHelper {
    /**
     * type=l 大图
     * type=s 小图
     */
    const val TYPE_SMALL="s"
    const val TYPE_LARGE="l"

    /**
     * 创建上传图片的地址
     * type=l 大图
     * type=s 小图
     */
    private fun createUploadImgPath(type:String):String{
        val separator = File.separator
        val stringDate = TimeUtils.date2String(Date(),"yyyyMMdd")
        val randomString = getRandomString()
        val stringUUID = UUID.randomUUID().toString()
        // The key is built from these parts in order: separator, type, "app", the date as
        // yyyyMMdd, 8 random characters, and the UUID with dashes removed (32 hex characters) plus
        // ".jpg". The type value lets large and small images sit under separate top-level
        // prefixes.
        return "${separator}${type}${separator}app${separator}${stringDate}${separator}${randomString}${separator}${stringUUID.replace("-", "")}.jpg"
    }

    /**
     * 获取指定长度的随机字符串
     */
    private fun getRandomString(length: Int = 8): String {
        val base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuilder()
        for (i in 0 until length) {
            // nextInt(base.length) returns 0..61, which always indexes inside the 62-character
            // alphabet.
            val number = random.nextInt(base.length)
            sb.append(base[number])
        }
        return sb.toString()
    }


    fun initCosXml(context: Context,tcTempToken: TcTempToken):CosXmlService{
        val serviceConfig = CosXmlServiceConfig.Builder().setRegion("ap-guangzhou").isHttps(true).builder()
        val id=tcTempToken.credentials.tmpSecretId
        val key=tcTempToken.credentials.tmpSecretKey
        val sessionToken=tcTempToken.credentials.sessionToken
        // The expiry time travels with the secret id, key and session token, so the provider holds
        // a single, time-limited credential set.
        val time=tcTempToken.expiredTime
        val credentialProvider = CosCredentialProvider(id,key,sessionToken,time)
       return  CosXmlService(context,serviceConfig,credentialProvider)
    }

    fun createUploadTask(srcPath:String,cosXmlService: CosXmlService,type:String):COSXMLUploadTask{
        val transferConfig: TransferConfig =TransferConfig.Builder().build()
        val transferManager = TransferManager(cosXmlService,transferConfig)
        // Passing null as the upload id starts a new upload instead of resuming an earlier
        // multipart upload.
        val cosxmlUploadTask = transferManager.upload("examplebucket-1250000000", createUploadImgPath(type), srcPath, null)
        return cosxmlUploadTask
    }
}
