/*
 * Prepares a local image file for later use by writing a reduced or copied version into
 * FileUtils.formatsDir and returning its path or a short status string. compressImage and
 * compressImageScaled both name the output after the source base name plus the current HHmmss
 * time, delete any file already at that name, and reject non-GIF sources under 160 px on a side or
 * more than five times taller than wide. compressImage copies small files and GIFs, and otherwise
 * hands off to compressAndSave, which subsamples, applies the EXIF rotation, scales down to
 * MAX_SCREEN_WIDTH and lowers JPEG quality in steps of 10 while the encoded size exceeds 150 KB.
 * compressImageScaled only scales wide images, through scaleAndSave, at full quality. All three
 * decoding paths use readExifRotation and rotateBitmap, and recycle their bitmaps before
 * returning.
 */
package com.zalnoza.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片缩放、压缩工具类
 *
 */
public class ImageCompressor {

	/**
	 * Target output width in pixels, and also the width above which images are subsampled and
	 * scaled rather than copied or only recompressed.
	 */
	public static final int MAX_SCREEN_WIDTH = 564;
	
	/**
	 * 
	 * 压缩图片
	 * @param compressImgPath
	 * @return
	 * @throws FileNotFoundException 
	 */
	@SuppressLint("SimpleDateFormat")
	public static String compressImage(String compressImgPath) throws FileNotFoundException {
		// Return codes: "no" for an empty path or a GIF of 1 MiB or more, "noi" for a rejected
		// size or aspect ratio, null when an exception is caught below, otherwise the output path.
		if (!FileUtils.fileExists("")) {
			FileUtils.getOrCreateDir("");
		}
		if (compressImgPath.equals("")) {
			return "no";
		}
		// 时间,精确到秒，防止重复提交导致有两个图片名字是一样的
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		// The HHmmss stamp is appended to the base name, so /x/photo.jpg at 14:05:09 becomes
		// photo140509; the path needs a '.' after its last '/' or these substring calls throw.
		String date = sdf.format(new Date(System.currentTimeMillis()));
		String newFileName = compressImgPath.substring(
				compressImgPath.lastIndexOf("/") + 1,
				compressImgPath.lastIndexOf(".")) + date;
		String postfix = compressImgPath.substring(compressImgPath.lastIndexOf("."));
		File sourceFile = new File(compressImgPath);
		// 判断是否是真的gif,如果不是则后缀变成jpeg
		if (postfix.equals(".gif") || postfix.equals(".GIF")) {
			// Opened outside the try, so a missing source file surfaces as the declared
			// FileNotFoundException; only the first bytes are read before the finally closes it.
			InputStream input = new FileInputStream(sourceFile);
			boolean isGif = isGif(input);
			try {
				if (!isGif) {
					// A .gif name whose header is not GIF is treated as a JPEG from here on, so it
					// goes through the size checks and compression below.
					postfix = ".JPEG";
				}
			} catch (Exception e) {
			} finally {
				if (input != null)
					try {
						input.close();
					} catch (IOException e) {
					}
			}
		}

		File compressedFile = null;
		// 当图片后缀为.gif的时候
		if (postfix.equals(".gif") || postfix.equals(".GIF")) {
			compressedFile = new File(FileUtils.formatsDir, newFileName + ".gif");
		} else {
			compressedFile = new File(FileUtils.formatsDir, newFileName + ".JPEG");
		}

		// 如果已存在就先删除
		if (compressedFile.exists()) {
			compressedFile.delete();
		}
		String imgPath = null;
		try {
			if (postfix.equalsIgnoreCase(".gif")) {
				// GIFs are never re-encoded: under 1024*1024 bytes they are copied byte for byte,
				// otherwise rejected.
				if (sourceFile.length() < 1024 * 1024)// gif不超过1024KB
					return copyFile(compressedFile, sourceFile);
				else
					return "no";
			}
			// 取得原图片的大小
			BitmapFactory.Options opts = ImageLoadHelper.readImageSize(compressImgPath);
			int imgheight = opts.outHeight;
			int imgwidth = opts.outWidth;
			//图片过小
			if (imgwidth < 160 || imgheight < 160) {
				return "noi";
			}
			// Height divided by width: a 200x1200 image gives 6.0 and is rejected, a 600x2400 one
			// gives 4.0 and passes.
			double rate = (double) imgheight / imgwidth;
			//宽高比超出范围
			if (rate > 5.0 || rate < 0.0) {
				return  "noi";
			}
			//图片小于150K，不压缩
			if (sourceFile.length() / 1024 < 150) {
				// Uses whole KB, so anything under 150*1024 = 153600 bytes is copied unchanged,
				// whatever its pixel size.
				return copyFile(compressedFile, sourceFile);
			}

			// Any exception from size reading, copying or compression is caught below, leaving
			// imgPath null as the result.
			imgPath = compressAndSave(compressedFile, compressImgPath, opts);
		} catch (Exception e) {
		}
		return imgPath;
	}

	/**
	 * Only opts.outWidth is used; it picks between a width-based subsample with scaling and a
	 * file-size-based subsample without scaling, then encodes JPEG into compressedFile. Returns
	 * the path, or null if writing the file fails.
	 */
	public static String compressAndSave(File compressedFile,String compressImgPath, BitmapFactory.Options opts) {
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		int picWidth = opts.outWidth;
		BitmapFactory.Options newOpts = null;
		Bitmap bitmap = null;
		String imgPath = null;
		//图片大于缩放最大宽度，先缩放再压缩
		if (picWidth > MAX_SCREEN_WIDTH){
			newOpts = new BitmapFactory.Options();
			newOpts.inJustDecodeBounds = false;
			// Width ratio plus 0.3, floored: 1500 px gives 2.66+0.3 → 2 and 1600 px gives 2.84+0.3
			// → 3; BitmapFactory rounds the sample down to a power of two, so 3 decodes like 2.
			double sampleRatio = (float) picWidth / MAX_SCREEN_WIDTH + 0.3f;
			int sampleSize = (int) Math.floor(sampleRatio);
			newOpts.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(compressImgPath, newOpts);
			// Rotation happens before the width check, so a 90° or 270° image is measured after
			// its sides swap.
			int digree = readExifRotation(compressImgPath);
			if (digree != 0) {
				bitmap = rotateBitmap(bitmap, digree);
			}
			int width = bitmap.getWidth();
			if (width > MAX_SCREEN_WIDTH) {
				//如果宽度大于最大宽度, 则按照最大宽高比缩放
				int newHeight = bitmap.getHeight() * MAX_SCREEN_WIDTH / width;
				Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, MAX_SCREEN_WIDTH, newHeight, false);
				// The original is recycled once the scaled copy exists, so only the new bitmap
				// stays referenced.
				bitmap.recycle();
				bitmap = newBitmap;
			}
		} else {
			//否则直接压缩
			newOpts  = new BitmapFactory.Options();
			File sourceFile = new File(compressImgPath);
			// Estimate from file size in whole KB times 0.10, so only files above about 1500 KB
			// get a sample size other than 1.
			double rate = sourceFile.length() / 1024 * 0.10;
			if (rate > 150.0) {
				int i = 2;
				// Looks for the smallest divisor from 2 to 9 that brings the estimate under 160:
				// 2000 KB stops at 2 (100); 20000 KB never does, leaves i at 10, and the sample
				// size becomes 0, which BitmapFactory treats as 1.
				for (; i < 10; i++) {
					if (sourceFile.length() / 1024 / i * 0.10 < 160) {
						break;
					}
				}
				if (i == 10) {
					i = 0;
				}
				
				newOpts.inSampleSize = i;
			} else {
				newOpts.inSampleSize = 1;
			}
			newOpts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(compressImgPath, newOpts);
			int digree = readExifRotation(compressImgPath);
			if (digree != 0) {
				bitmap = rotateBitmap(bitmap, digree);
			}
		}
		
		try {
			fos = new FileOutputStream(compressedFile);
			// 输出的图片超过阀值时循环降低质量
			baos = new ByteArrayOutputStream();
			// decodeFile后一定好recycle
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// Each pass re-encodes the same bitmap 10 quality points lower, and reset() empties
			// the buffer so only the latest attempt is measured and later written.
			while (baos.toByteArray().length / 1024 > 150) {
				baos.reset();
				quality = quality - 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// Only the final buffer is written, in one call.
			fos.write(baos.toByteArray());
			imgPath = compressedFile.getPath();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			// Recycling in the finally covers the success return and both failure returns.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return imgPath;
	}
	
	/**
	 * 按宽度等比例缩放的图片
	 * @param compressImgPath
	 * @return
	 */
	public static String compressImageScaled(String compressImgPath) {
		// Return codes differ from compressImage: "no" for an empty path or any .gif extension,
		// "maxLength" for a rejected size or aspect ratio, otherwise the result of copyFile or
		// scaleAndSave, which may be null. No exceptions are caught here.
		if (!FileUtils.fileExists("")) {
			FileUtils.getOrCreateDir("");
		}
		if (compressImgPath.equals("")) {
			return "no";
		}
		// 时间,精确到秒，防止重复提交导致有两个图片名字是一样的
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		String newFileName = compressImgPath.substring(
				compressImgPath.lastIndexOf("/") + 1,
				compressImgPath.lastIndexOf(".")) + date;
		String postfix = compressImgPath.substring(compressImgPath.lastIndexOf("."));
		if (".gif".equalsIgnoreCase(postfix)) {//不对gif进行压缩
			return "no";
		} 
		// The source extension is kept for the output name, even though scaleAndSave writes JPEG
		// data.
		File compressedFile = new File(FileUtils.formatsDir, newFileName + postfix);
		// 如果已存在就先删除
		if (compressedFile.exists()) {
			compressedFile.delete();
		}
		// 取得原图片的大小
		BitmapFactory.Options opts = ImageLoadHelper.readImageSize(compressImgPath);//图片的宽高
		int imgheight = opts.outHeight;
		int imgwidth = opts.outWidth;
		//图片过小
		if (imgwidth < 160 || imgheight < 160) {
		    return "maxLength";
		}
		double rate = (double) imgheight / imgwidth;
		//宽高比超出范围
		if (rate > 5.0 || rate < 0.0) {
		    return  "maxLength";
		}
		if (imgwidth > MAX_SCREEN_WIDTH) {
			//如果图片宽度大于设置宽度，缩放图片宽度
			return  scaleAndSave(compressedFile, compressImgPath, imgwidth);
		} else {
			// Images at or under the target width are copied as is, without rotation or
			// re-encoding.
			return copyFile(compressedFile, new File(compressImgPath));
		}
		
	}
	
	/**
	 * sourceWidth only sets the sample size, with the same +0.3 rounding as
	 * compressAndSave. Encodes once at JPEG quality 100 with no size limit. Returns null on I/O
	 * failure.
	 */
	public static String scaleAndSave(File compressedFile,
			String compressImgPath, int sourceWidth) {
		BitmapFactory.Options newOpts  = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = false;
		double sampleRatio = (float) sourceWidth / MAX_SCREEN_WIDTH + 0.3f;
		int sampleSize = (int) Math.floor(sampleRatio);
		newOpts.inSampleSize = sampleSize;
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		Bitmap newBitmap = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(compressImgPath, newOpts);
			fos = new FileOutputStream(compressedFile);
			baos = new ByteArrayOutputStream();
			// decodeFile后一定好recycle
			int digree = readExifRotation(compressImgPath);
			if (digree != 0) {
				bitmap = rotateBitmap(bitmap, digree);
			}
			int width = bitmap.getWidth();
			if (width > MAX_SCREEN_WIDTH) {
				//如果宽度大于最大宽度, 则按照最大宽高比缩放
				int newHeight = bitmap.getHeight() * MAX_SCREEN_WIDTH / width;
				newBitmap = Bitmap.createScaledBitmap(bitmap, MAX_SCREEN_WIDTH, newHeight, false);
				// createScaledBitmap makes a separate copy, so the source is recycled right away
				// and only newBitmap is left for the finally.
				bitmap.recycle();
			} else {
				// Without scaling, the decoded and possibly rotated bitmap itself becomes
				// newBitmap, so the finally still recycles it.
				newBitmap = bitmap;
			}
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			fos.write(baos.toByteArray());
			return compressedFile.getPath();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			if (newBitmap != null) {
				newBitmap.recycle();
			}
		}
	}

	/**
	 * 复制文件
	 */
	private static String copyFile(File compressedFile, File sourceFile) {
		// Returns the destination path in every case, even when the source is missing (nothing is
		// written) or an exception is swallowed mid-copy.
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			if (sourceFile.exists()) {
				int length;
				fi = new FileInputStream(sourceFile);
				fo = new FileOutputStream(compressedFile);
				// Copies in 1444-byte chunks, writing only the count each read returns.
				byte[] b = new byte[1444];
				while ((length = fi.read(b)) != -1) {
					fo.write(b, 0, length);
				}
			}
		} catch (Exception e) {
		} finally {
			if (fi != null)
				try {
					fi.close();
				} catch (IOException e) {
				}
            if (fo != null) {
                try {
                    fo.flush();
                    fo.close();
                } catch (IOException e) {
                }
            }
		}
		return compressedFile.getPath();
	}

	/**
	 * 判断文件是否是真的gif图
	 * 
	 * @param gifInputStream
	 * @return
	 */
	public static boolean isGif(InputStream gifInputStream) {
		// The stream is not closed here; the caller keeps ownership of it.
		boolean isGif = false;
		StringBuffer sb;
		try {
			sb = new StringBuffer();
			int count = 0;
			// 循环读取输入流中头6个字符，判断是否以“GIF”开头
			while (count < 6) {
				// A read error leaves temp at 0 and end of stream gives -1, cast to the char
				// U+FFFF; either way six characters are appended, and only the first three must be
				// GIF, so "GIF89a" passes.
				int temp = 0;
				try {
					temp = gifInputStream.read();
				} catch (IOException e) {

				}
				sb.append((char) temp);
				count++;
			}
			String result = sb.toString();

			if (result.startsWith("GIF")) {
				isGif = true;
			}
		} catch (Exception e) {

		}
		return isGif;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readExifRotation(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt("Orientation",
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation orientations map to degrees; normal, missing, flipped
			// or transposed values, and a file that can't be read, all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param bitmap
	 *            原图
	 * @param degree
	 *            旋转角度
	 * @return Bitmap 旋转后的图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// Callers must use only the return value: when a rotated copy is made the input is
		// recycled, and if allocation runs out of memory the input comes back unrotated.
		Bitmap rotatedBitmap = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError oo) {

		}
		if (rotatedBitmap == null) {
			rotatedBitmap = bitmap;
		}
		if (bitmap != rotatedBitmap) {
			bitmap.recycle();
		}
		return rotatedBitmap;
	}
	
	/**
	 * Public mutable static state; every caller in the process shares these same instances and
	 * values.
	 */
	public static int counter=0;
	public static List<Uri> uris=new ArrayList<>();
	public static List<String> paths=new ArrayList<>();
	public static boolean enabled=true;
}
