package galribex;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FFmpegCmd {

    static {
        // Runs once, when the class is first used, so all of these libraries are loaded before
        // ffmpegcore can be called.
        System.loadLibrary("avutil-54");
        System.loadLibrary("swresample-1");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swscale-3");
        System.loadLibrary("postproc-53");
        System.loadLibrary("avfilter-5");
        System.loadLibrary("avdevice-56");
        System.loadLibrary("sfftranscoder");
    }

    public static final int outWidth = 640;//The width of the output video
    public static final int outHeight = 360;//The height of the output video


    public static final String VIDEO_TYPE="libx264";
    public static final String AUDIO_TYPE="libfaac";
    public static final String PRESET="ultrafast";
    /**
     * 进度回调
     */
    public interface  Callback{
        void onProgress(int progress, int timestap);
    }
    /**
     * Takes an argument count and an array like a command-line argv, with "ffmpeg" as element
     * zero.
     */
    public static native  int ffmpegcore(Callback callback,int cmdnum,String[] videocmd) throws RuntimeException;
    public static final String TAG = "FFmpegCmd";
    public static void transcode(double start,double trimDuration,String src,String target,int crf,int videoWidth,int videoHeight, Callback finishCallback) {
        int ori = videoWidth >= videoHeight ? 1 : 0;
        // True when the aspect ratio is at most 16:9. For example, 1440x1080 gives 12960 <= 17280,
        // so the frame is scaled to 360 high and 1440*360/1080 = 480 wide, then padded 320-240 =
        // 80 on the left.
        boolean isWideScreen = videoWidth * 9 <= videoHeight * 16;
        int scaleWidthTo,scaleHeightTo,padVarTo;
        String ffmpegLog;
        if(ori==1&&isWideScreen)
        {
            scaleHeightTo=360;
            scaleWidthTo=videoWidth*360/videoHeight;
            padVarTo= (int) (320-0.5*scaleWidthTo);
        }else
        {
            // Example: 1920x800 in landscape gives 640*800/1920 = 266 high, centred by a top pad
            // of 180-133 = 47; 1080x1920 in portrait gives 360*1920/1080 = 640 high, with no pad.
            scaleHeightTo=ori==1?640*videoHeight/videoWidth:360*videoHeight/videoWidth;
            scaleWidthTo=ori==1?640:360;

            padVarTo= (int) (ori==1?180-0.5f*scaleHeightTo:320-0.5f*scaleHeightTo);
        }
        String padVideo,videoSize;
        if(ori==1&&isWideScreen) {
            // Only this branch offsets the pad horizontally. The two below centre the frame
            // vertically instead.
            padVideo = "pad=640:360:"+padVarTo+":0:black";
            videoSize="640*360";
        }
        else if(ori==1){
            padVideo = "pad=640:360:0:"+padVarTo+":black";
            videoSize="640*360";
        }
        else{
            padVideo = "pad=360:640:0:"+padVarTo+":black";
            videoSize="360*640";
        }
        // Scales the frame first, then pads the scaled result onto the fixed canvas, passing it
        // between the labelled pads.
        String filter="[in]scale="+scaleWidthTo+":"+scaleHeightTo+"[middle];[middle]"+padVideo +"[out]";
        // Times arrive in milliseconds and are written as seconds, so start 2500 becomes "-ss
        // 2.5".
        ffmpegLog="ffmpeg -ss "+start/1000.0+" -i "+src+" -t "+trimDuration/1000.0+" -vcodec "+VIDEO_TYPE+" -acodec "+AUDIO_TYPE+" -crf "+crf+" -vf "+ filter;
        ffmpegLog+=" -preset "+ PRESET +" -f mp4 -s "+videoSize+" "+target;
        Log.e("ffmpegcmd",ffmpegLog);
        // Holds the same arguments as the logged string, which is only for the log. A change to
        // one must be mirrored in the other.
        String [] cmdarray = new String[] {"ffmpeg","-ss",""+start/1000.0,"-i",src,"-t",""+trimDuration/1000.0,"-vcodec",VIDEO_TYPE,"-acodec",AUDIO_TYPE,"-crf",String.valueOf(crf),"-vf",filter,"-preset",PRESET,"-f","mp4","-s",videoSize,target};
        ffmpegcore(finishCallback,cmdarray.length,cmdarray);
    }
    public static void transcode(String src,String target,int crf,int videoWidth,int videoHeight, Callback finishCallback) {

        String padVideo,videoSize;
        int scaleWidthTo,scaleHeightTo,padVarTo;
        String ffmpegLog=null;
        String videocmd[]=null;
        String degree;
        MediaMetadataRetriever metadataRetriever=new MediaMetadataRetriever();
        metadataRetriever.setDataSource(src);
        String width=metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // Integer.parseInt throws NumberFormatException if the width metadata is missing.
        int storedWidth=Integer.parseInt(width);
        if (Build.VERSION.SDK_INT>=17 ){//rotation metadata is only available from API 17
            degree = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // On API 17 and above, degree comes from the file; a file without rotation metadata
            // is taken as not rotated.
            if (degree == null) degree = "0";
            Log.e("Rotation",degree);
        }else {
            // Without rotation metadata, a stored width that differs from the caller's videoWidth
            // is taken as a 90-degree rotation.
            degree=storedWidth==videoWidth?"0":"90";
        }
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(degree.equals("0")||degree.equals("180"))
        {
            videoSize="640*360";
            // Strictly wider than 16:9. For example, 2560x1080 is padded to 2560x1440 with
            // (1440-1080)/2 = 180 above; 1440x1080 instead goes to the else branch and is padded
            // to 1920x1080 with 240 at each side. In both cases -s then resizes the result to
            // 640*360.
            boolean isWidescreen = ((float)videoWidth)/((float)videoHeight) > 16.0f/9.0f;
            if(isWidescreen){
                padVideo = "pad=iw:iw*9/16:(ow-iw)/2:(oh-ih)/2";
            }else{
                padVideo = "pad=ih*16/9:ih:(ow-iw)/2:(oh-ih)/2";
            }
            ffmpegLog="ffmpeg -i "+src+" -vcodec "+VIDEO_TYPE+" -acodec "+AUDIO_TYPE+" -crf "+crf+" -vf "+ padVideo;
            ffmpegLog+=" -preset "+ PRESET +" -f mp4 -s "+videoSize+" "+target;
            videocmd = new String[] {"ffmpeg","-i",src,"-vcodec",VIDEO_TYPE,"-acodec",AUDIO_TYPE,"-crf",String.valueOf(crf),"-vf", padVideo,"-preset", PRESET,"-f","mp4","-s", videoSize, target};
            Log.e("ffmpegcmd",ffmpegLog);
        }
        else {
            // The rotated picture is treated as portrait, so videoWidth becomes its height. For
            // example, 1920x1080 gives 360*1920/1080 = 640 high and a pad of 320-320 = 0.
            scaleHeightTo=360*videoWidth/videoHeight;
            scaleWidthTo=360;
            padVarTo= (int) (320-0.5f*scaleHeightTo);

            padVideo = "pad=360:640:0:"+padVarTo+":black";
            videoSize="360*640";
            String filter="[in]scale="+scaleWidthTo+":"+scaleHeightTo+"[middle];[middle]"+padVideo +"[out]";
            ffmpegLog="ffmpeg -i "+src+" -vcodec "+VIDEO_TYPE+" -acodec "+AUDIO_TYPE+" -crf "+crf+" -vf "+ filter;
            ffmpegLog+=" -preset "+ PRESET +" -f mp4 -s "+videoSize+" "+target;
            videocmd = new String[] {"ffmpeg","-i",src,"-vcodec",VIDEO_TYPE,"-acodec",AUDIO_TYPE,"-crf",String.valueOf(crf),"-vf",filter,"-preset", PRESET,"-f","mp4","-s",videoSize, target};
            Log.e("ffmpegcmd",ffmpegLog);
        }

        // Both branches above assign videocmd, so it is set here.
        ffmpegcore(finishCallback,videocmd.length,videocmd);
    }
    public static void cutVedio(double start ,double end,String src, String target, Callback finishCallback) {
        // Uses stream copy, so nothing is re-encoded. The duration is end minus start: start 1000
        // and end 4500 give "-ss 1.0" and "-t 3.5".
        String [] cmdarray = new String []{"ffmpeg","-ss",""+start/1000.0,"-i",src,"-vcodec","copy","-acodec","copy","-t",""+(end-start)/1000.0,target};
        ffmpegcore(finishCallback,cmdarray.length,cmdarray);
    }
    public static int cutVedioWithScale(int start, int trimDuration, String src, String target, Callback finishCallback) {
        // Passes start and trimDuration through without dividing by 1000, unlike cutVedio.
        String [] cmdarray = new String []{"ffmpeg","-ss",""+start,"-i",src,"-t",""+trimDuration,"-vcodec","copy","-acodec","copy",target};
        // Returns the native result, unlike the other methods, which discard it.
        return ffmpegcore(finishCallback,cmdarray.length,cmdarray);
    }
    static String getUnicode(String s) {//converts the text to \\u escapes
        try {
            StringBuffer out = new StringBuffer("");
            byte[] bytes = s.getBytes("UTF-16BE");
            // Steps two bytes at a time. bytes[i] is the high byte because the encoding is
            // big-endian.
            for (int i = 0; i < bytes.length - 1; i += 2) {
                out.append("\\u");
                String str = Integer.toHexString(bytes[i + 1] & 0xff);
                String str1 = Integer.toHexString(bytes[i] & 0xff);
                // Zero-pads each byte to two hex digits, the high byte first.
                for (int j = str1.length(); j < 2; j++) {
                    out.append("0");
                }
                out.append(str1);
                for (int j = str.length(); j < 2; j++) {
                    out.append("0");
                }
                out.append(str);

            }
            return out.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

}
