// Stand-in for the Conviva app tracker SDK's SubjectConfigurationInterface (SDK not served); the tree's
// controllers extend it. The properties of the tracked subject (user, device screen, locale), each
// with its getter and setter.
package com.conviva.apptracker.internal.tracker;

import com.conviva.apptracker.util.Size;

public interface SubjectConfigurationInterface {
    Integer getColorDepth();

    String getDomainUserId();

    String getIpAddress();

    String getLanguage();

    String getNetworkUserId();

    Size getScreenResolution();

    Size getScreenViewPort();

    String getTimezone();

    String getUserId();

    String getUseragent();

    void setColorDepth(Integer colorDepth);

    void setDomainUserId(String domainUserId);

    void setIpAddress(String ipAddress);

    void setLanguage(String language);

    void setNetworkUserId(String networkUserId);

    void setScreenResolution(Size screenResolution);

    void setScreenViewPort(Size screenViewPort);

    void setTimezone(String timezone);

    void setUserId(String userId);

    void setUseragent(String useragent);
}
