/*
 * Builds a time-limited GET link for one object in an S3 bucket in the US_EAST_2 region. The
 * constructor reads the key pair from AppPreferences once. Each getPreSignedURL call creates a new
 * client, reads the bucket name from preferences and asks the SDK for a URL that expires one hour
 * later.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;

import java.io.IOException;
import java.net.URL;
import java.util.Date;

public class GeneratePresignedURL {

    private static final String TAG = "GeneratePresignedURL";

    private String objectKey;
    private String key;
    private String sKey;
    private Context context;

    public GeneratePresignedURL(String objectKey, Context context){
        this.context = context;
        this.objectKey = objectKey;
        key = AppPreferences.getValue(context, "AWS_KEY");
        sKey = AppPreferences.getValue(context, "AWS_S_KEY");
    }

    public String getPreSignedURL() throws IOException {
        // This initial value is returned unchanged when the signing call throws
        // AmazonServiceException, so callers get a string in either case.
        URL preSignedURL = new URL("https://www.google.com");
        try {
            BasicAWSCredentials credentials = new BasicAWSCredentials(key,sKey);
            AmazonS3 s3 = new AmazonS3Client(credentials, Region.getRegion(Regions.US_EAST_2));
            // Set the pre-signed URL to expire after one hour.
            Date expires = new Date();
            long msec = expires.getTime();
            // 1000 * 60 * 60 = 3,600,000 ms, which fits in int before it is added to the long.
            msec += 1000 * 60 * 60;  // 1 hour.
            expires.setTime(msec);

            // The bucket name is read on every call rather than in the constructor, so a changed
            // preference takes effect on the next call.
            GeneratePresignedUrlRequest generatePresignedUrlRequest =
                    new GeneratePresignedUrlRequest(AppPreferences.getValue(context,"BUCKET_NAME"), objectKey);
            generatePresignedUrlRequest.withMethod(HttpMethod.GET);
            generatePresignedUrlRequest.withExpiration(expires);

            // Replaces the fallback URL with one that carries the GET method and the expiry set
            // above.
            preSignedURL = s3.generatePresignedUrl(generatePresignedUrlRequest);
        } catch (AmazonServiceException e) {
            e.printStackTrace();
        }
        return preSignedURL.toString();
    }
}
