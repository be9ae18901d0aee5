/*
 * Result, count and a list of items, each two strings and an int.
 */
package xm.cn3wm.technology.bean;

import java.util.List;

public class DepartmentBean {

	public String result;
	public int count;
	public List<DepartmentItemBean> list;

	public class DepartmentItemBean {
		public String bmmc;
		public int xssx;
		public String bmjj;
	}

}
