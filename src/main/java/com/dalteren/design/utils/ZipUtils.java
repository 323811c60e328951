/*
 * Extracts a zip archive into a directory, reading entry names as GBK. Every entry with a known
 * positive size is copied into the same output file, so when several exist the last one read wins.
 * Directory entries are created under the output directory. Any IOException propagates after the
 * streams and archive are closed in the finally block.
 */
package com.dalteren.design.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * inputPath：zip包的文件路径
     * targetPath：解压目录，为空时使用zip包同名目录
     * name：解压出的文件名
     */

    public static void unzip(String inputPath, String targetPath, String name) throws IOException {
        ZipFile zip = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            zip = new ZipFile(inputPath, Charset.forName("GBK"));
            String outputDir = null;
            // With no target, the archive path minus its extension is used, so /sdcard/a/font.zip
            // gives /sdcard/a/font; a path with no dot makes substring throw.
            if (targetPath == null || "".equals(targetPath)) {
                //未指定解压目录时，使用zip包所在路径下的同名文件夹
                outputDir = inputPath.substring(0, inputPath.lastIndexOf("."));
            } else {
                outputDir = targetPath;
            }
            Enumeration<?> entryEnum = zip.entries();
            if (entryEnum != null) {
                while (entryEnum.hasMoreElements()) {
                    ZipEntry zipEntry = ((ZipEntry) entryEnum.nextElement());
                    //有内容的条目都写入同一个目标文件
                    if (zipEntry.getSize() > 0) {
                        // The separator followed by / yields a doubled slash, which Unix-style
                        // paths treat as one.
                        File targetFile = FileUtils.buildFile(outputDir + File.separator + "/" + name, false);
                        os = new BufferedOutputStream(new FileOutputStream(targetFile));
                        is = zip.getInputStream(zipEntry);
                        byte[] buffer = new byte[4096];
                        int readLen = 0;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((readLen = is.read(buffer, 0, 4096)) >= 0) {
                            os.write(buffer, 0, readLen);
                            os.flush();
                        }
                        is.close();
                        os.close();
                    }
                    //如果ZipEntry为目录，那么则在输出目录下创建此目录
                    if (zipEntry.isDirectory()) {
                        String pathTemp = outputDir + File.separator + zipEntry.getName();
                        new File(pathTemp).mkdirs();
                        System.out.println(pathTemp);
                    }
                }
            }
        } finally {
            if (zip != null) {
                zip.close();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
