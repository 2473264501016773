package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the COS SDK's COSXMLUploadTask (the SDK isn't served here): on a background thread it checks the
 * provider's credentials and copies the file to {@code <filesDir>/cos/<bucket><cosPath>} instead of the cloud.
 */
public class COSXMLUploadTask {
    private final CosXmlRequest request;
    private volatile TransferState state = TransferState.WAITING;
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException error;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        request = new CosXmlRequest(bucket, cosPath);
        new Thread(() -> run(service, bucket, cosPath, srcPath), "cos-upload").start();
    }

    private void run(CosXmlService service, String bucket, String cosPath, String srcPath) {
        state = TransferState.IN_PROGRESS;
        CosXmlResult res = null;
        CosXmlClientException err = null;
        try {
            QCloudCredentials c = service.credentialProvider.getCredentials();
            if (c == null || c instanceof QCloudLifecycleCredentials && !((QCloudLifecycleCredentials) c).isValid()) {
                throw new CosXmlClientException("credentials expired");
            }
            File dest = new File(service.context.getFilesDir(), "cos/" + bucket + cosPath);
            dest.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            res = new CosXmlResult();
        } catch (CosXmlClientException e) {
            err = e;
        } catch (Exception e) {
            err = new CosXmlClientException(String.valueOf(e.getMessage()));
        }
        CosXmlResultListener l;
        synchronized (this) {
            result = res;
            error = err;
            state = res != null ? TransferState.COMPLETED : TransferState.FAILED;
            l = listener;
        }
        deliver(l);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean done;
        synchronized (this) {
            this.listener = listener;
            done = state == TransferState.COMPLETED || state == TransferState.FAILED;
        }
        if (done) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener l) {
        if (l == null) {
            return;
        }
        if (result != null) {
            l.onSuccess(request, result);
        } else {
            // The service exception is always null in this stub, and every failure, even a file
            // copy error, comes as a client exception; the real SDK fills in the service exception
            // for errors the COS service returns.
            l.onFail(request, error, null);
        }
    }
}
