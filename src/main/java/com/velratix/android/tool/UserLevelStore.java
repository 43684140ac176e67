/*
 * Keeps process-wide static level state on two ladders: current levels 1 to 7 with level, and
 * old-user levels 1 to 6 with oldUserLevel. applyLevel and applyOldUserLevel turn a number into
 * unlock flags. saveLevel and saveOldUserLevel go the other way: they take the highest true flag,
 * store it in the counter and commit it through BizCardPrefs. So flags must be set before saving.
 * resetLevels puts the flags back to their initial values but leaves both counters untouched.
 */
package com.velratix.android.tool;

public class UserLevelStore {
	/**
	 * Level 1 starts unlocked and is never cleared in this class, so saveLevel always has a level
	 * to fall back to.
	 */
	public static boolean level1Unlocked = true;
	public static boolean level2Unlocked = false;
	public static boolean level3Unlocked = false;
	public static boolean level4Unlocked = false;
	public static boolean level5Unlocked = false;
	public static boolean level6Unlocked = false;
	public static boolean level7Unlocked = false;
	public static int level = 0;

	public static boolean oldLevel1Unlocked = true;
	public static boolean oldLevel2Unlocked = false;
	public static boolean oldLevel3Unlocked = false;
	public static boolean oldLevel4Unlocked = false;
	public static boolean oldLevel5Unlocked = false;
	public static boolean oldLevel6Unlocked = false;
	public static int oldUserLevel = 0;

	public static int applyLevel(int userLevel) {
		// The checks are cumulative rather than exclusive. The first one clears flags 2 to 7, and
		// each later one raises level and sets one more flag. For example, userLevel 4 gives level
		// 1, then 2, 3 and 4, with flags 2 to 4 true and 5 to 7 false. Values above 7 end at 7. A
		// value of 0 or below changes nothing and returns the previous level.
		if (userLevel >= 1) {
			level = 1;
			setLevel2Unlocked(false);
			setLevel3Unlocked(false);
			setLevel4Unlocked(false);
			setLevel5Unlocked(false);
			setLevel6Unlocked(false);
			setLevel7Unlocked(false);
		}
		if (userLevel >= 2) {
			level = 2;
			setLevel2Unlocked(true);
		}
		if (userLevel >= 3) {
			level = 3;
			setLevel3Unlocked(true);
		}
		if (userLevel >= 4) {
			level = 4;
			setLevel4Unlocked(true);
		}
		if (userLevel >= 5) {
			level = 5;
			setLevel5Unlocked(true);
		}
		if (userLevel >= 6) {
			level = 6;
			setLevel6Unlocked(true);
		}
		if (userLevel >= 7) {
			level = 7;
			setLevel7Unlocked(true);
		}
		return level;
	}

	public static void resetLevels() {
		level1Unlocked = true;
		level2Unlocked = false;
		level3Unlocked = false;
		level4Unlocked = false;
		level5Unlocked = false;
		level6Unlocked = false;
		level7Unlocked = false;

		oldLevel1Unlocked = true;
		oldLevel2Unlocked = false;
		oldLevel3Unlocked = false;
		oldLevel4Unlocked = false;
		oldLevel5Unlocked = false;
		oldLevel6Unlocked = false;
	}

	public static void setOldLevel1Unlocked(boolean oldLevel1Unlocked) {
		UserLevelStore.oldLevel1Unlocked = oldLevel1Unlocked;
	}

	public static int getOldUserLevel() {
		return oldUserLevel;
	}

	/**
	 * Works like applyLevel on the old-user ladder, which stops at 6, and it also sets
	 * oldLevel1Unlocked back to true. A value of 3 leaves oldUserLevel 3 with old flags 1 to 3
	 * true and 4 to 6 false.
	 */
	public static int applyOldUserLevel(int oldUserLevel) {
		if (oldUserLevel >= 1) {
			UserLevelStore.oldUserLevel = 1;
			setOldLevel1Unlocked(true);
			setOldLevel2Unlocked(false);
			setOldLevel3Unlocked(false);
			setOldLevel4Unlocked(false);
			setOldLevel5Unlocked(false);
			setOldLevel6Unlocked(false);
		}
		if (oldUserLevel >= 2) {
			UserLevelStore.oldUserLevel = 2;
			setOldLevel2Unlocked(true);
		}
		if (oldUserLevel >= 3) {
			UserLevelStore.oldUserLevel = 3;
			setOldLevel3Unlocked(true);
		}
		if (oldUserLevel >= 4) {
			UserLevelStore.oldUserLevel = 4;
			setOldLevel4Unlocked(true);
		}
		if (oldUserLevel >= 5) {
			UserLevelStore.oldUserLevel = 5;
			setOldLevel5Unlocked(true);
		}
		if (oldUserLevel >= 6) {
			UserLevelStore.oldUserLevel = 6;
			setOldLevel6Unlocked(true);
		}
		return UserLevelStore.oldUserLevel;
	}

	public static void setOldLevel2Unlocked(boolean oldLevel2Unlocked) {
		UserLevelStore.oldLevel2Unlocked = oldLevel2Unlocked;
	}

	public static int getLevel() {
		return level;
	}

	public static void setOldLevel3Unlocked(boolean oldLevel3Unlocked) {
		UserLevelStore.oldLevel3Unlocked = oldLevel3Unlocked;
	}

	/**
	 * Scans from level 7 down and stops at the first true flag, stores that number in level and
	 * commits it under the "num" key. Right after applyLevel(n) for n from 1 to 7, this saves that
	 * same n. If every flag is false, nothing is written.
	 */
	public static void saveLevel() {
		if (level7Unlocked) {
			level = 7;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		} else if (level6Unlocked) {
			level = 6;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		} else if (level5Unlocked) {
			level = 5;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		} else if (level4Unlocked) {
			level = 4;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		} else if (level3Unlocked) {
			level = 3;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		} else if (level2Unlocked) {
			level = 2;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();

		} else if (level1Unlocked) {
			level = 1;
			BizCardPrefs.getEditor().putInt("num", level);
			BizCardPrefs.getEditor().commit();
		}

	}

	public static void setOldLevel4Unlocked(boolean oldLevel4Unlocked) {
		UserLevelStore.oldLevel4Unlocked = oldLevel4Unlocked;
	}

	/**
	 * Same scan on the old-user flags from 6 down, committing under "old_user_num".
	 */
	public static void saveOldUserLevel() {
		if (oldLevel6Unlocked) {
			oldUserLevel = 6;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();

		} else if (oldLevel5Unlocked) {
			oldUserLevel = 5;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();
		} else if (oldLevel4Unlocked) {
			oldUserLevel = 4;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();
		} else if (oldLevel3Unlocked) {
			oldUserLevel = 3;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();
		} else if (oldLevel2Unlocked) {
			oldUserLevel = 2;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();
		} else if (oldLevel1Unlocked) {
			oldUserLevel = 1;
			BizCardPrefs.getEditor().putInt("old_user_num", oldUserLevel);
			BizCardPrefs.getEditor().commit();
		}

	}

	public static void setOldLevel5Unlocked(boolean oldLevel5Unlocked) {
		UserLevelStore.oldLevel5Unlocked = oldLevel5Unlocked;
	}

	public static void setOldLevel6Unlocked(boolean oldLevel6Unlocked) {
		UserLevelStore.oldLevel6Unlocked = oldLevel6Unlocked;
	}

	public static void setLevel2Unlocked(boolean level2Unlocked) {
		UserLevelStore.level2Unlocked = level2Unlocked;
	}

	public static void setLevel3Unlocked(boolean level3Unlocked) {
		UserLevelStore.level3Unlocked = level3Unlocked;
	}

	public static void setLevel4Unlocked(boolean level4Unlocked) {
		UserLevelStore.level4Unlocked = level4Unlocked;
	}

	public static void setLevel5Unlocked(boolean level5Unlocked) {
		UserLevelStore.level5Unlocked = level5Unlocked;
	}

	public static void setLevel6Unlocked(boolean level6Unlocked) {
		UserLevelStore.level6Unlocked = level6Unlocked;
	}

	public static void setLevel7Unlocked(boolean level7Unlocked) {
		UserLevelStore.level7Unlocked = level7Unlocked;
	}

}
