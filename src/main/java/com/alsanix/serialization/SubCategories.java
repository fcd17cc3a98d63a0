/*
 * Maps a category reply for Gson: "mainList" entries carry "SubCategories", and each subcategory
 * may list its own "BotCategories" children.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategories {

	@SerializedName("mainList")
	public List<SubCategoriesList> subCategories;

	public class SubCategoriesList {

		@SerializedName("SubCategories")
		public List<SubCategoriesSubList> mainSubList;

		public class SubCategoriesSubList {

			@SerializedName("catId")
			public String catId;

			@SerializedName("catName")
			public String catName;

			@SerializedName("parentId")
			public String parentId;

			@SerializedName("imagePath")
			public String imagePath;

			@SerializedName("BotCategories")
			public List<BottomCategories> bottomCategories;
		}

		/**
		 * Uses the same JSON keys as a subcategory; the bot prefix only keeps the Java field names
		 * apart. The class sits beside SubCategoriesSubList rather than inside it.
		 */
		public class BottomCategories {
			@SerializedName("catId")
			public String botcatId;

			@SerializedName("catName")
			public String botcatName;

			@SerializedName("parentId")
			public String botparentId;

			@SerializedName("imagePath")
			public String botimagePath;

		}
	}
}
