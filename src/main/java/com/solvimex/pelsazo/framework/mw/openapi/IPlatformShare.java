/*
 * Contract for sharing, driven by a single parameter container.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

public interface IPlatformShare {

    /** 分享 */
    void share(ParamsContainer sharingBundel);

}
