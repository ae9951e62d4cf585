package com.comcast.helio.util
