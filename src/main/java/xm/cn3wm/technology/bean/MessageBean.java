/*
 * Result, count, read and unread values, and a list of Content entries with ids, headline,
 * content, opdate and int flags.
 */
package xm.cn3wm.technology.bean;

import java.util.List;

public class MessageBean {
	
	public String result;
	public int count;
	public int read;
	public String unread;
	public List<Content> list;
	
	public class Content{
		public String id;
		public String departmentmc;
		public String deparementid;
		public int xssx;
		public String headline;
		public String content;
		public String opdate;
		public int is_read;
		public int is_display;
	}

}
