package com.fenrario.dortano.tvinput
