package xm.cn3wm.technology.bean;

import java.util.List;

public class MainIndicatorTitleBean {

	public String result;
	public int count;
	public String error;
	/**
	 * MainFragment.parseJson reads the first count entries of list, so count must not exceed
	 * list's size.
	 */
	public List<Title> list;
	public class Title{
		public String sslx;
	}
}
