/*
 * Shares a web page to WeChat with an optional JPEG thumbnail of at most 64 KB. share runs
 * getBytesByGlide inside an Observable whose threads are set by RxThreadHelper, and it shows a
 * loading view on subscribe. Both the success path and the error path end in sendWxMsg. When
 * sendWxMsg receives no bytes, it uses the app icon as the thumbnail. getBytesByGlide downloads
 * the image with Glide, shrinks it with Luban in the folder from getCompressPath, decodes a
 * 200x200 bitmap, lowers JPEG quality until the bytes fit, and clears that folder afterwards.
 */
package com.elranix.lib_base.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elranix.lib_base.R
import com.elranix.lib_base.base.BaseActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit
import top.zibin.luban.Luban

/**
 * 微信分享
 */
object WxShareHelper {

    /**
     * Returns null if either Glide wait passes 8 seconds, if any step throws, or if the image is
     * still over 64 KB after the lowest quality tried.
     */
    private fun getBytesByGlide(context: BaseActivity<*, *>, photo: String): ByteArray? {
        var bs: ByteArray?=null
        var output: ByteArrayOutputStream? = null
        try {
            // Int.MIN_VALUE for both sizes asks Glide for the file at its original size.
            val future = Glide.with(context).downloadOnly().load(photo).dontAnimate().submit(
                Int.MIN_VALUE,
                Int.MIN_VALUE
            )
            val file=future.get(8, TimeUnit.SECONDS)
            val luban = Luban.with(context)
            // Luban leaves files under 64 KB uncompressed.
            luban.ignoreBy(64)
            luban.setTargetDir(getCompressPath())//设置目标文件存放路径
            luban.load(file)
            // Only one file was loaded, so the first result is the compressed copy.
            val compressedPhotos = luban.get()
            val bitmap =  Glide.with(context).asBitmap().dontAnimate().load(compressedPhotos[0]).submit(200, 200)
                .get(8, TimeUnit.SECONDS);
            output = ByteArrayOutputStream()
            if (bitmap != null) {  //判空
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
            LogUtils.e("未压缩前getImageBytes length: " +output.toByteArray().size)
            var options = 100 //压缩比率
            // Each pass re-encodes at the current quality and then lowers it by 10. Qualities 100,
            // 90, …, 20 are tried, and the loop ends once options reaches 10 or the output drops
            // to 64 KB or less.
            while (output.toByteArray().size > 64 * 1024 && options != 10) {
                output.reset()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, options, output)  //options 压缩比率，output 保存压缩后的数据
                options -= 10
            }
            // options stays at 100 only when the first encode already fit, so no pass ran.
            if (options == 100) {
                LogUtils.e("未压缩options=" + options + ",getImageBytes length: " +output.toByteArray().size)
                return output.toByteArray()
            } else {
                LogUtils.e( "压缩options=" + options + ",getImageBytes length: " +output.toByteArray().size)
                bs= if (output.toByteArray().size > 64 * 1024) {
                    null
                } else {
                    output.toByteArray()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            bs=null
        }finally {
            output?.close()
            // The cache folder is cleared even after a failure, so Luban's output files do not
            // build up.
            CleanUtils.cleanCustomDir(getCompressPath())
        }
        return bs
    }
    /**
     * mkdirs runs on every call, so the folder exists before Luban writes into it.
     */
    private fun getCompressPath(): String {
        val compressPath:String = PathUtils.getExternalAppCachePath() + "/" + "Compress" + "/"
        val  file = File(compressPath)
        file.mkdirs()
        return compressPath
    }
    /**
     * 封面图处理压缩
     */
    private fun getImageBytes( picUrl:String):ByteArray? {
        try {
            val url = URL(picUrl)
            val httpURLConnection = url.openConnection() as HttpURLConnection
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.readTimeout = 6000
            var inputStream :InputStream?=null
            val buffer = ByteArray(1024)
            val output = ByteArrayOutputStream()
            
            var bitmap:Bitmap? =null
            if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.inputStream
                bitmap = BitmapFactory.decodeStream(httpURLConnection.inputStream)
                //ByteArrayOutputStream 可以捕获内存缓冲区的数据，转换成字节数组。
                while(true) {
                    val  length = inputStream?.read(buffer)
                    if (length==-1){
                        break
                    }else{
                        output.write(buffer,0,length!!)
                    }
                }
            }
            //判空
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
            LogUtils.e("未压缩前getImageBytes length: " +output.toByteArray().size)
            var options = 100 //压缩比率
            while (output.toByteArray().size > 64 * 1024 && options != 10) {
                output.reset()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, options, output)
                options -= 10
            }
            output.close()
            if (inputStream!=null){
                inputStream.close()
            }
            if (options == 100) {
                LogUtils.e("未压缩options=" + options + ",getImageBytes length: " +output.toByteArray().size)
                return output.toByteArray()
            }
            else {
                LogUtils.e( "压缩options=" + options + ",getImageBytes length: " +output.toByteArray().size)
                return if (output.toByteArray().size > 64 * 1024) {
                    null
                } else {
                    output.toByteArray()
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
            return null
        }
    };


    /**
     * Hides the loading view before anything else, so it also closes when WeChat is missing.
     */
    private  fun sendWxMsg(context:BaseActivity<*, *>,
                           title:String,
                           description:String,
                           webpageUrl:String,
                           thumbData:ByteArray?,
                           scene:Int){
        context.dismissLoading()
        var realTitle=""
        var realDescription=""
        // A title of 512 or more characters is cut to 511 characters, so a 600-character title
        // becomes 511. A description of 1024 or more characters is cut to 1023 characters in the
        // same way.
        if (title.isNotEmpty() && title.length>=512 ){
            realTitle=title.substring(0,511)
        }else{
            realTitle=title
        }
        if (description.isNotEmpty() && description.length>=1024){
            realDescription=description.substring(0,1023)
        }else{
            realDescription=description
        }
        val api= WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled){
            context.showToast("您还没有安装微信")
            return
        }
        val webpage= WXWebpageObject()
        webpage.webpageUrl=webpageUrl
        val msg = WXMediaMessage(webpage)
        msg.title=realTitle
        msg.description=realDescription
        // With no thumbnail bytes, the app icon is decoded and set as the thumbnail instead.
        if (thumbData!=null){
            msg.thumbData=thumbData
        }else{
            //使用应用的图标
            val bmp=BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)
            msg.setThumbImage(bmp)
        }
        val req=SendMessageToWX.Req()
        // Each request gets a random 32-character transaction id.
        req.transaction =   UUID.randomUUID().toString().replace("-","")
        req.message=msg
        req.scene=scene
        api.sendReq(req)
    }

    @SuppressLint("CheckResult")
    fun share(context:BaseActivity<*, *>, title:String,desc:String,url:String,scene:Int,photo:String?){
        // A missing photo or a failed download is signalled as an error, not an empty value, so
        // that the error handler runs.
        Observable.create<ByteArray> {
            if (photo==null){
                it.onError(Throwable("无分享的封面图"))
            }else{
               val bs =getBytesByGlide(context,photo)
                if (bs==null){
                    it.onError(Throwable("封面图获取失败"))
                }else{
                    it.onNext(bs)
                }
            }

        }.compose(RxThreadHelper.rxSchedulerHelper(context))
            .doOnSubscribe({
             context.showLoading()
            })
            .subscribe({sendWxMsg(context,title,desc,url,it,scene)}, {sendWxMsg(context,title,desc,url,null,scene)})


    }

}
