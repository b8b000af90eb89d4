/*
 * Stand-in for the shop's FTP server, for the tests: MockFtpServer's FakeFtpServer with the account
 * that com.core holds (user Badajoz.foto, password Ruedas.foto) and a /Pedidos folder holding the
 * order counter file. It listens on the code's port 21 of this machine; the tests' hosts file
 * (jdk.net.hosts.file) maps the code's host name, Jaen.foto, to 127.0.0.1. Like a real server it
 * takes TYPE only in the forms that RFC 959 gives (such as "TYPE I" or "TYPE A N") and answers 504
 * to any other, so a client that asks otherwise stays in ASCII mode.
 */
package com.zenvifen.zenvifen;

import com.core.Badajoz;
import com.core.Ruedas;

import org.apache.commons.net.ftp.FTP;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.TypeCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class ShopFtpServer {
	public final UnixFakeFileSystem files = new UnixFakeFileSystem();
	private final FakeFtpServer server = new FakeFtpServer();

	public ShopFtpServer(String counter) {
		// With this off, a store into a folder that does not exist fails instead of creating the
		// folder.
		files.setCreateParentDirectoriesAutomatically(false);
		files.add(new DirectoryEntry("/"));
		files.add(new DirectoryEntry("/Pedidos"));
		files.add(new FileEntry("/Pedidos/" + counter + ".cnt"));
		server.addUserAccount(new UserAccount(Badajoz.foto, Ruedas.foto, "/"));
		server.setFileSystem(files);
		server.setServerControlPort(FTP.DEFAULT_PORT);
		server.setCommandHandler("TYPE", new TypeCommandHandler() {
			protected void handle(Command command, Session session) {
				if (command.getRequiredParameter(0).matches("[AE]( [NTC])?|I|L \\d+")) super.handle(command, session);
				else sendReply(session, 504);
			}
		});
	}

	public ShopFtpServer start() {
		server.start();
		// FakeFtpServer starts listening on its own thread. This loop keeps clients from
		// connecting before the port is open.
		while (!server.isStarted()) {
			Thread.yield();
		}
		return this;
	}

	public void stop() {
		server.stop();
	}
}
