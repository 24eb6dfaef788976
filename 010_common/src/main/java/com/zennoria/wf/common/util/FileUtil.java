/*
 * Resolves a path to an existing File. It first tries the path as given, then falls back to a
 * WEB-INF directory held in static state that setWebInfoAbsolutePath writes.
 */
package com.zennoria.wf.common.util;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil
{

    private static final Logger logger = LoggerFactory.getLogger(FileUtil.class.getName());
    /**
     * Shared by every caller in the class loader. It stays null until setWebInfoAbsolutePath runs,
     * and while it is null or empty the fallback lookup is skipped.
     */
    private static String WebInfAbsolutePath;

    public static void setWebInfoAbsolutePath(String aWebInfoAbsolutePath)
    {
        WebInfAbsolutePath = aWebInfoAbsolutePath;
        logger.info("WEB-INF路径被设置为:" + aWebInfoAbsolutePath);
    }

    /**
     * 根据相对路径或者绝对路径查找文件。
     * 先按给定路径直接查找（相对路径相对于当前工作目录），
     * 找不到时再在已设置的WEB-INF目录下查找。
     * 
     * @param filePath 文件路径
     * @return 找到的文件，不存在时返回null
     */
    public static File getFileByPath(String filePath)
    {
        // 处理绝对路径
        File file = new File(filePath).getAbsoluteFile();

        if (file.exists())
        {
            logger.debug(filePath + "路径new File直接存在,返回");
            return file;
        }
        else
        {
            //如果不存在,取web的环境
            if (WebInfAbsolutePath != null && !WebInfAbsolutePath.equals(""))
            {
                // For example, WEB-INF set to /app/WEB-INF and filePath conf/a.xml gives
                // /app/WEB-INF/conf/a.xml. The prefix is added even when filePath is already
                // absolute.
                String fileAbsolutePath = WebInfAbsolutePath + File.separator + filePath;
                file = new File(fileAbsolutePath);
                logger.debug("web环境获取到的路径:" + fileAbsolutePath);
                if (file.exists())
                {
                    return file;
                }
            }
        }
        // Reached when neither location exists, so callers must handle null.
        return null;
    }

}
