/*
 * Holds a result, a count and a list of info entries of four strings.
 */
package xm.cn3wm.technology.bean;

import java.util.List;

public class MainGridViewBean {
	
	public String result;
	public int count;
	public List<info> list;
	
	public class info{
		public String ljdz;
		public String picname;
		public String tp;
		public String sslx;
	}

}
