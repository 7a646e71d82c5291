/*
 * Copies one file from an FTP server to a local path, resuming when a shorter local copy already
 * exists, and reports progress through DownloadCallback while returning a DownLoadStatus string.
 * connect, disconnect and getRemoteSize all act on the static ftpClient, so connect must succeed
 * before getRemoteSize can list anything. download uses its own client, which it opens, uses and
 * disconnects itself, so it needs no earlier call.
 */
package com.talvavel.glauncher.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtils {
	private static final String TAG = "FtpUtils";
	/**
	 * Shared by connect, disconnect and getRemoteSize, so only one such connection exists at a
	 * time.
	 */
	public static FTPClient ftpClient = new FTPClient();

	public interface DownLoadStatus {
		/**
		 * 远程文件不存在
		 */
		String Remote_File_Noexist = "Remote_File_Noexist";
		/**
		 * 本地文件大于远程文件
		 */
		String Local_Bigger_Remote = "Local_Bigger_Remote";
		/**
		 * 下载完成
		 */
		String Download_New_Success = "Download_New_Success";
		/**
		 * 下载失败
		 */
		String Download_New_Failed = "Download_New_Failed";
		/**
		 * 从断点处下载文件完成
		 */
		String Download_From_Break_Success = "Download_From_Break_Success";
		/**
		 * 从断点处下载文件失败
		 */
		String Download_From_Break_Failed = "Download_From_Break_Failed";
	}

	/**
	 * 连接到服务器
	 * 
	 * @param server
	 * @param port
	 * @param username
	 * @param password
	 * @return
	 * @throws IOException
	 */
	public static boolean connect(String server, int port, String username, String password) throws IOException {
		ftpClient.connect(server, port);
		// Login is tried only after a positive reply to the connection; either failure drops the
		// connection, which leaves the shared client disconnected.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) && ftpClient.login(username, password)) {
			Log.d(TAG, "login success");
			return true;
		}
		disconnect();
		Log.d(TAG, "login fail");
		return false;
	}

	/**
	 * 从FTP服务器上断开连接
	 * 
	 * @throws IOException
	 */
	public static void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	/**
	 * 获取远程文件的大小
	 * 
	 * @return
	 */
	public static long getRemoteSize(String remotePath, String fileName) {
		// Stays 0 when the name isn't listed or listing throws, so 0 can't tell an empty file from
		// a missing one.
		long size = 0;
		try {
			ftpClient.changeWorkingDirectory(remotePath);
			FTPFile[] ftpFiles = ftpClient.listFiles();
			for (FTPFile ftpFile : ftpFiles) {
				// Names are matched without regard to case, and the first match wins.
				if (fileName.equalsIgnoreCase(ftpFile.getName())) {
					size = ftpFile.getSize();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 从FTP服务器下载文件到本地，断点续传
	 *
	 * @param server
	 * @param port
	 * @param username
	 * @param password
	 * @param remotePath
	 * @param ftpFileName
	 * @param localFileName
	 * @param localPath
	 * @return 下载状态，未找到远程文件时为空字符串
	 * @throws IOException
	 */
	public static String download(final String server, final int port, final String username, final String password,
								  final String remotePath, final String ftpFileName, final String localFileName, final String localPath,
								  final DownloadCallback downloadCallback) throws IOException {
            // This local client hides the static field, so download neither needs nor disturbs a
            // connection made by connect.
            FTPClient ftpClient = new FTPClient();
		try {
            ftpClient.connect(server, port);
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
		        ftpClient.login(username, password);
            }

            // Stays empty when no listed file matches ftpFileName, and the caller then gets the
            // empty string back.
            String downLoadStatus = "";
            // In passive mode the client opens the data connection to the server. Binary type
            // moves the bytes unchanged, so the local length can be compared with the remote size.
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.changeWorkingDirectory(remotePath);
            FTPFile[] ftpFiles = ftpClient.listFiles();
            for (FTPFile ftpFile : ftpFiles) {
                if (ftpFileName.equalsIgnoreCase(ftpFile.getName())) {
                    long remoteSize = ftpFile.getSize();
                    File f = new File(localPath + "/" + localFileName);
                    if (f.exists()) {
                        long localSize = f.length();
                        // A local file as long as the remote one or longer counts as done: the
                        // method returns Local_Bigger_Remote with no transfer and no callback,
                        // e.g. 500 local bytes against 500 remote.
                        if (localSize >= remoteSize) {
                            downLoadStatus = DownLoadStatus.Local_Bigger_Remote;
                            break;
                        }
                        // Append mode keeps the bytes already on disk, so the resumed data lands
                        // after them.
                        OutputStream out = new FileOutputStream(f, true);

                        // 进行断点续传，并记录状态
                        //跳过已经下载的数据
                        ftpClient.setRestartOffset(localSize);
                        //继续下载
                        if (downloadCallback != null) {
                            // In this branch onStart fires before the stream opens, so a refused
                            // transfer still calls onError after onStart.
                            downloadCallback.onStart();
                        }

                        // The path is encoded as GBK and those bytes are read back as ISO-8859-1,
                        // so sending the command in Commons Net's default ISO-8859-1 control
                        // encoding puts the GBK bytes on the wire unchanged.
                        InputStream in = ftpClient.retrieveFileStream(
                                new String((remotePath + "/" + ftpFileName).getBytes("GBK"), "iso-8859-1"));
                        // A null stream means the server didn't start the transfer; only the
                        // output stream is closed, and no final reply is read.
                        if (in == null) {
                            out.close();
                            if (downloadCallback != null) {
                                downloadCallback.onError(DownLoadStatus.Download_From_Break_Failed);
                            }
                            downLoadStatus = DownLoadStatus.Download_From_Break_Failed;
                            break;
                        }
                        byte[] bytes = new byte[1024];
                        // 每千分之一文件大小回调一次进度
                        long step = Math.max(remoteSize / 1000, 1L);
                        // Progress starts from what is already on disk. With remoteSize 1,000,000
                        // the step is 1000, so a 250,000-byte local file starts at 250 and the
                        // first callback comes at 251.
                        long progress = localSize / step;
                        int c;
                        try {
                            while ((c = in.read(bytes)) != -1) {
                                out.write(bytes, 0, c);
                                localSize += c;
                                long nowProgress = localSize / step;
                                // A callback fires only when the integer quotient grows, so small
                                // reads don't flood it; one 1024-byte read can skip a value, e.g.
                                // with step 500 the value goes from 0 to 2 in one call.
                                if (nowProgress > progress) {
                                    progress = nowProgress;
                                    if (downloadCallback != null) {
                                        downloadCallback.onProgress(remoteSize, localSize, (int) nowProgress);
                                    }
                                }
                            }
                        } finally {
                            // Closing in finally frees both streams even when a read or write
                            // throws; the exception then leaves the method after the outer finally
                            // disconnects.
                            in.close();
                            out.close();
                        }
                        // After retrieveFileStream the client must read the server's final
                        // transfer reply, and only once the stream is closed; false means the
                        // server didn't report success.
                        boolean completed = ftpClient.completePendingCommand();
                        if (completed) {
                            downLoadStatus = DownLoadStatus.Download_From_Break_Success;
                            if (downloadCallback != null) {
                                downloadCallback.onFinish(f);
                            }
                        } else {
                            if (downloadCallback != null) {
                                downloadCallback.onError(DownLoadStatus.Download_From_Break_Failed);
                            }
                            downLoadStatus = DownLoadStatus.Download_From_Break_Failed;
                        }

                    } else {
                        // Opening the stream creates or truncates the file before the server
                        // answers, so a refused transfer leaves an empty file that a later call
                        // resumes from offset 0.
                        OutputStream out = new FileOutputStream(f);
                        InputStream in = ftpClient.retrieveFileStream(
                                new String((remotePath + "/" + ftpFileName).getBytes("GBK"), "iso-8859-1"));
                        if (in == null) {
                            out.close();
                            if (downloadCallback != null) {
                                downloadCallback.onError(DownLoadStatus.Download_New_Failed);
                            }
                            downLoadStatus = DownLoadStatus.Download_New_Failed;
                            break;
                        }
                        byte[] bytes = new byte[1024];
                        // The lower bound of 1 keeps files under 1000 bytes from dividing by zero
                        // and gives one step per byte, e.g. a 400-byte file reports values up to
                        // 400.
                        long step = Math.max(remoteSize / 1000, 1L);
                        long localSize = 0L;
                        long progress = 0L;
                        int c;
                        // Unlike the resume branch, onStart fires only after the stream has
                        // opened.
                        if (downloadCallback != null) {
                            downloadCallback.onStart();
                        }
                        try {
                            while ((c = in.read(bytes)) != -1) {
                                out.write(bytes, 0, c);
                                localSize += c;
                                long nowProgress = localSize / step;
                                if (nowProgress > progress) {
                                    progress = nowProgress;
                                    if (downloadCallback != null) {
                                        downloadCallback.onProgress(remoteSize, localSize, (int) nowProgress);
                                    }
                                }
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                        boolean completed = ftpClient.completePendingCommand();
                        if (completed) {
                            if (downloadCallback != null) {
                                downloadCallback.onFinish(f);
                            }
                            downLoadStatus = DownLoadStatus.Download_New_Success;
                        } else {
                            if (downloadCallback != null) {
                                downloadCallback.onError(DownLoadStatus.Download_New_Failed);
                            }
                            downLoadStatus = DownLoadStatus.Download_New_Failed;
                        }
                    }
                    // Stops at the first match, so the loop never handles a second file whose name
                    // differs only in case.
                    break;
                }
            }
			return downLoadStatus;
		} finally {
			// Runs on every exit, exceptions from connect, listing or transfer included, so the
			// local client is disconnected on every path.
			if (ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		}
	}
}
