// Stand-in for the Adobe Mobile SDK's Edge Identity extension class (SDK not served).
package com.adobe.marketing.mobile.edge.identity;

final class IdentityExtension extends com.adobe.marketing.mobile.Extension {
}
