/*
 * Opens and closes one SFTP connection through JSch: connect creates a session, sets the optional
 * password and the timeout, connects, then opens and connects an sftp channel and returns it. The
 * session and channel stay in fields so that disconnect can close the channel before the session;
 * each connect overwrites both fields.
 */
package com.valletix.namiboxtool.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.valletix.namibox.common.util.LogUtils;

import java.util.Properties;

public class SftpClient {
	Session session = null;
    Channel channel = null;
    public ChannelSftp connect(String ftpHost,int ftpPort,String ftpUserName,String ftpPassword,int timeout) throws JSchException {
 
        JSch jsch = new JSch();
        session = jsch.getSession(ftpUserName, ftpHost, ftpPort);
        LogUtils.logDebug("SFTPChannel", "Session created.");
        if (ftpPassword != null) {
            session.setPassword(ftpPassword);
        }
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
        session.setConfig(config);
        // JSch takes this timeout in milliseconds.
        session.setTimeout(timeout);
        session.connect();
        LogUtils.logDebug("SFTPChannel", "Session connected.");
 
        channel = session.openChannel("sftp");
        channel.connect();
        
        LogUtils.logDebug("SFTPChannel", "Connected successfully to ftpHost = " + ftpHost + ",as ftpUserName = "
                        + ftpUserName + ", returning: " + channel);
 
        return (ChannelSftp) channel;
    }
    public void disconnect() {
        // Either field is still null if connect was never called or failed before reaching it,
        // hence the null checks.
        if (channel != null) {
            LogUtils.logDebug("SFTPChannel", "disconnect channel.");
            channel.disconnect();
        }
        if (session != null) {
            LogUtils.logDebug("SFTPChannel", "disconnect session.");
            session.disconnect();
        }
    }

}
