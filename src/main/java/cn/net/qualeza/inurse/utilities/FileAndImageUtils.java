/*
 * Static helpers for images, time strings, files and network state. A decoding sample size is
 * chosen in two steps: calculateInSampleSize takes the raw ratio from computeSampleSize and rounds
 * it to a power of two up to 8, or to a multiple of 8 beyond that. readExifRotation gives an angle
 * that rotateBitmap can apply to a decoded image. The network helpers check connectivity and offer
 * a dialog whose negative button uses DismissClickListener.
 */
package cn.net.qualeza.inurse.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileAndImageUtils {
	/**
	 * 获取图片压缩率
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Example: a raw ratio of 3 becomes 4 and 10 becomes 16. Ratios up to 8 go to the next
		// power of two, and larger ones go up to the next multiple of 8.
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

		if (initialSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		} else {
			return (initialSize + 7) / 8 * 8;
		}
	}

	/**
	 * 图片旋转
	 * 
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// rotate image
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);
		// create a new bitmap from the original using the matrix to transform
		// the result
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	public static String currentTime() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Pads single-digit values to two characters, e.g. 7 gives "07" and 12 gives "12".
	 */
	public static String padZero(int i) {

		if (i < 10) {
			return "0" + String.valueOf(i);
		}

		return String.valueOf(i);
	}

	/**
	 * 
	 * @param pattern
	 *            eg."HH:mm:ss"
	 * @return
	 */
	public static String formatNow(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date now = new Date();
		return df.format(now);
	}

	/**
	 * 复制文件
	 * 
	 * @param src
	 * @param dest
	 * @param override
	 */
	public static void copyFile(File src, File dest, Boolean override) {
		// Returns without copying when the source is missing, not a plain file or unreadable, or
		// when dest exists and override is false. Errors during the copy are only printed.
		if (!src.exists() || !src.isFile() || !src.canRead()) {
			return;
		}

		if (!dest.getParentFile().exists()) {
			dest.getParentFile().mkdirs();
		}
		if (dest.exists() && override) {
			dest.delete();
		} else if (dest.exists()) {
			return;
		}

		try {
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];

			// Copies 1 KB at a time until read reports end of stream.
			while (true) {
				int step = fis.read(buffer);
				if (step <= 0) {
					break;
				}
				fos.write(buffer, 0, step);
			}
			fis.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True as soon as any network reported by the system is CONNECTED; false when the service or
	 * its list is unavailable.
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfo = mConnectivityManager
					.getAllNetworkInfo();

			if (mNetworkInfo != null) {

				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads outWidth and outHeight, so options must already hold the image size, and -1 switches a
	 * limit off. Example: 4000x3000 with maxNumOfPixels 1000000 gives lowerBound ceil(sqrt(12)) =
	 * 4. With minSideLength 500, upperBound is min(8, 6) = 6, which is returned because a side
	 * limit is set.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {

		// 宽度和高度
		double w = options.outWidth;
		double h = options.outHeight;

		// 图片压缩率
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// 处于最小压缩率和最大压缩率之间
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// 最大压缩率
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	/**
	 * 读取照片EXIF中的旋转角度
	 */
	public static int readExifRotation(String Path) {
		// Orientation values other than 3, 6 and 8, a missing tag (read as 1) or an unreadable
		// file all leave the angle at 0.
		int degree = 0;

		try {
			ExifInterface exifReader = new ExifInterface(Path);
			int orientation = exifReader.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);

			// Orientation codes:
			// 1 == Normal
			// 3 == Rotate 180
			// 6 == Rotate 90
			// 8 == Rotate 270

			switch (orientation) {
			case 3:
				degree = 180;
				break;
			case 6:
				degree = 90;
				break;
			case 8:
				degree = 270;
				break;
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return degree;
	}
	
	/**
	 * 显示打开网络设置界面的对话框
	 */
	public static void showNetworkSettingsDialog(Context context){
		// The positive button passes the context to NetworkSettingsClickListener, and the negative
		// button only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle("网络设置提示")
				.setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new NetworkSettingsClickListener(context))
				.setNegativeButton("取消", new DismissClickListener()).show();
	}
	
	/**
	 * 通过路径解码位图文件
	 * @param Path	文件路径
	 * @return 如果图片能解码成功，返回解码后的图片，否则返回null
	 */
	public static Bitmap decodeBitmapFile(String Path){
		// Returns null when the file cannot be opened or its bytes do not decode as an image.
		Bitmap bitmap = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(Path);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * 根据病历的ID构造相应的病历目录
	 * @param id 病历的ID
	 * @return 病历目录
	 */
	public static String buildCasePath(String id){
		// Example: id "12" gives "/sdcard/hq/case/12/".
		return CaseConfig.caseImageDir + id + "/";
	}
	
	// 删除目录下的文件（不含子目录），遇到删除失败即返回false
	public static boolean deleteFilesIn(String path){
		File file = new File(path);

		// result stays false for a missing path, a non-directory, or a folder holding no plain
		// files. Otherwise it is true only when every attempted delete succeeded, and
		// subdirectories are left in place.
		boolean result = false;
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] files = file.list();

				result = false;
				for (int i = 0; i < files.length; i++) {
					File del;
					if (path.endsWith(File.separator))
						del = new File(path + files[i]);
					else
						del = new File(path + File.separator + files[i]);
					if (del.isFile()) {
						result = del.delete();
						if (!result)
							break;
					}
				}
			}
		}
		return result;
	}
}
