package com.fenrario.dortano
