package com.fenrario.dortano.player.coreVideoSDK
