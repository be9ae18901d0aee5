/*
 * Serializable holder of a result, a count and a list of person entries, each seven strings such
 * as id, name, tel and photo_url.
 */
package xm.cn3wm.technology.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentPersonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public int count;
	public List<personBean> list;
	
	public class personBean{
		public String id;
		public String name;
		public String synopsis;
		public String tel;
		public String photo_url;
		public String position;
		public String gschool;
	}
}
