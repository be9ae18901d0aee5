/*
 * Result, count and a list of Name entries, each one string.
 */
package xm.cn3wm.technology.bean;

import java.util.List;

public class ViewPagerIndicatorTitleBean {
	public String result;
	public int count;
	public List<Name> list;
	
	public class Name{
		public String sslx;
	}

}
