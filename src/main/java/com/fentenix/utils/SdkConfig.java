package com.fentenix.utils;

public class SdkConfig {
	private final PlatformInfo platformInfo;

	public SdkConfig(PlatformInfo platformInfo) {
		this.platformInfo = platformInfo;
	}

	public final PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	public static class PlatformInfo {
		private final String name;

		public PlatformInfo(String name) {
			this.name = name;
		}

		public final String getName() {
			return name;
		}
	}
}
