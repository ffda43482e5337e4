package com.xiaomi.gamecenter.service.sdk.pay;

// Holds the nested dimen class, which lists dimension resource identifiers.
public final class R {

	public static final class dimen {
		public static int iap_sdk_view_dimen_2848 = 0x7f07099a;

		public static int iap_sdk_view_dimen_2849 = 0x7f07099b;

		public static int iap_sdk_view_dimen_285 = 0x7f07099c;

		public static int iap_sdk_view_dimen_2850 = 0x7f07099d;

		public static int iap_sdk_view_dimen_2851 = 0x7f07099e;

		public static int iap_sdk_view_dimen_2852 = 0x7f07099f;

		public static int iap_sdk_view_dimen_2853 = 0x7f0709a0;

		public static int iap_sdk_view_dimen_2854 = 0x7f0709a1;

		public static int iap_sdk_view_dimen_2855 = 0x7f0709a2;

		public static int iap_sdk_view_dimen_2856 = 0x7f0709a3;

		public static int iap_sdk_view_dimen_2857 = 0x7f0709a4;

		public static int iap_sdk_view_dimen_2858 = 0x7f0709a5;

		public static int iap_sdk_view_dimen_2859 = 0x7f0709a6;

		public static int iap_sdk_view_dimen_286 = 0x7f0709a7;

		public static int iap_sdk_view_dimen_2860 = 0x7f0709a8;

		public static int iap_sdk_view_dimen_2861 = 0x7f0709a9;

		public static int iap_sdk_view_dimen_2862 = 0x7f0709aa;

		public static int iap_sdk_view_dimen_2863 = 0x7f0709ab;

		public static int iap_sdk_view_dimen_2864 = 0x7f0709ac;

		public static int iap_sdk_view_dimen_2865 = 0x7f0709ad;

		public static int iap_sdk_view_dimen_2866 = 0x7f0709ae;

		public static int iap_sdk_view_dimen_2867 = 0x7f0709af;

		public static int iap_sdk_view_dimen_2868 = 0x7f0709b0;

		public static int iap_sdk_view_dimen_2869 = 0x7f0709b1;

		public static int iap_sdk_view_dimen_287 = 0x7f0709b2;

		public static int iap_sdk_view_dimen_2870 = 0x7f0709b3;

		public static int iap_sdk_view_dimen_2871 = 0x7f0709b4;

		public static int iap_sdk_view_dimen_2872 = 0x7f0709b5;

		public static int iap_sdk_view_dimen_2873 = 0x7f0709b6;

		public static int iap_sdk_view_dimen_2874 = 0x7f0709b7;

		public static int iap_sdk_view_dimen_2875 = 0x7f0709b8;

		public static int iap_sdk_view_dimen_2876 = 0x7f0709b9;

		public static int iap_sdk_view_dimen_2877 = 0x7f0709ba;

		public static int iap_sdk_view_dimen_2878 = 0x7f0709bb;

		public static int iap_sdk_view_dimen_2879 = 0x7f0709bc;

		public static int iap_sdk_view_dimen_288 = 0x7f0709bd;

		public static int iap_sdk_view_dimen_2880 = 0x7f0709be;

		public static int iap_sdk_view_dimen_2881 = 0x7f0709bf;

		public static int iap_sdk_view_dimen_2882 = 0x7f0709c0;

		public static int iap_sdk_view_dimen_2883 = 0x7f0709c1;

		public static int iap_sdk_view_dimen_2884 = 0x7f0709c2;

		public static int iap_sdk_view_dimen_2885 = 0x7f0709c3;

		public static int iap_sdk_view_dimen_2886 = 0x7f0709c4;

		public static int iap_sdk_view_dimen_2887 = 0x7f0709c5;

		public static int iap_sdk_view_dimen_2888 = 0x7f0709c6;

		public static int iap_sdk_view_dimen_2889 = 0x7f0709c7;

		public static int iap_sdk_view_dimen_289 = 0x7f0709c8;

		public static int iap_sdk_view_dimen_2890 = 0x7f0709c9;

		public static int iap_sdk_view_dimen_2891 = 0x7f0709ca;

		public static int iap_sdk_view_dimen_2892 = 0x7f0709cb;

		public static int iap_sdk_view_dimen_2893 = 0x7f0709cc;

		public static int iap_sdk_view_dimen_2894 = 0x7f0709cd;

		public static int iap_sdk_view_dimen_2895 = 0x7f0709ce;

		public static int iap_sdk_view_dimen_2896 = 0x7f0709cf;

		public static int iap_sdk_view_dimen_2897 = 0x7f0709d0;

		public static int iap_sdk_view_dimen_2898 = 0x7f0709d1;

		public static int iap_sdk_view_dimen_2899 = 0x7f0709d2;

		public static int iap_sdk_view_dimen_29 = 0x7f0709d3;

		public static int iap_sdk_view_dimen_290 = 0x7f0709d4;

		public static int iap_sdk_view_dimen_2900 = 0x7f0709d5;

		public static int iap_sdk_view_dimen_2901 = 0x7f0709d6;

		public static int iap_sdk_view_dimen_2902 = 0x7f0709d7;

		public static int iap_sdk_view_dimen_2903 = 0x7f0709d8;

		public static int iap_sdk_view_dimen_2904 = 0x7f0709d9;

		public static int iap_sdk_view_dimen_2905 = 0x7f0709da;

		public static int iap_sdk_view_dimen_2906 = 0x7f0709db;

		public static int iap_sdk_view_dimen_2907 = 0x7f0709dc;

		public static int iap_sdk_view_dimen_2908 = 0x7f0709dd;

		public static int iap_sdk_view_dimen_2909 = 0x7f0709de;

		public static int iap_sdk_view_dimen_291 = 0x7f0709df;

		public static int iap_sdk_view_dimen_2910 = 0x7f0709e0;

		public static int iap_sdk_view_dimen_2911 = 0x7f0709e1;

		public static int iap_sdk_view_dimen_2912 = 0x7f0709e2;

		public static int iap_sdk_view_dimen_2913 = 0x7f0709e3;

		public static int iap_sdk_view_dimen_2914 = 0x7f0709e4;

		public static int iap_sdk_view_dimen_2915 = 0x7f0709e5;

		public static int iap_sdk_view_dimen_2916 = 0x7f0709e6;

		public static int iap_sdk_view_dimen_2917 = 0x7f0709e7;

		public static int iap_sdk_view_dimen_2918 = 0x7f0709e8;

		public static int iap_sdk_view_dimen_2919 = 0x7f0709e9;

		public static int iap_sdk_view_dimen_292 = 0x7f0709ea;

		public static int iap_sdk_view_dimen_2920 = 0x7f0709eb;

		public static int iap_sdk_view_dimen_2921 = 0x7f0709ec;

		public static int iap_sdk_view_dimen_2922 = 0x7f0709ed;

		public static int iap_sdk_view_dimen_2923 = 0x7f0709ee;

		public static int iap_sdk_view_dimen_2924 = 0x7f0709ef;

		public static int iap_sdk_view_dimen_2925 = 0x7f0709f0;

		public static int iap_sdk_view_dimen_2926 = 0x7f0709f1;

		public static int iap_sdk_view_dimen_2927 = 0x7f0709f2;

		public static int iap_sdk_view_dimen_2928 = 0x7f0709f3;

		public static int iap_sdk_view_dimen_2929 = 0x7f0709f4;

		public static int iap_sdk_view_dimen_293 = 0x7f0709f5;

		public static int iap_sdk_view_dimen_2930 = 0x7f0709f6;

		public static int iap_sdk_view_dimen_2931 = 0x7f0709f7;

		public static int iap_sdk_view_dimen_2932 = 0x7f0709f8;

		public static int iap_sdk_view_dimen_2933 = 0x7f0709f9;

		public static int iap_sdk_view_dimen_2934 = 0x7f0709fa;

		public static int iap_sdk_view_dimen_2935 = 0x7f0709fb;

		public static int iap_sdk_view_dimen_2936 = 0x7f0709fc;

		public static int iap_sdk_view_dimen_2937 = 0x7f0709fd;

		public static int iap_sdk_view_dimen_2938 = 0x7f0709fe;

		public static int iap_sdk_view_dimen_2939 = 0x7f0709ff;

		public static int iap_sdk_view_dimen_294 = 0x7f070a00;

		public static int iap_sdk_view_dimen_2940 = 0x7f070a01;

		public static int iap_sdk_view_dimen_2941 = 0x7f070a02;

		public static int iap_sdk_view_dimen_2942 = 0x7f070a03;

		public static int iap_sdk_view_dimen_2943 = 0x7f070a04;

		public static int iap_sdk_view_dimen_2944 = 0x7f070a05;

		public static int iap_sdk_view_dimen_2945 = 0x7f070a06;

		public static int iap_sdk_view_dimen_2946 = 0x7f070a07;

		public static int iap_sdk_view_dimen_2947 = 0x7f070a08;

		public static int iap_sdk_view_dimen_2948 = 0x7f070a09;

		public static int iap_sdk_view_dimen_2949 = 0x7f070a0a;

		public static int iap_sdk_view_dimen_295 = 0x7f070a0b;

		public static int iap_sdk_view_dimen_2950 = 0x7f070a0c;

		public static int iap_sdk_view_dimen_2951 = 0x7f070a0d;

		public static int iap_sdk_view_dimen_2952 = 0x7f070a0e;

		public static int iap_sdk_view_dimen_2953 = 0x7f070a0f;

		public static int iap_sdk_view_dimen_2954 = 0x7f070a10;

		public static int iap_sdk_view_dimen_2955 = 0x7f070a11;

		public static int iap_sdk_view_dimen_2956 = 0x7f070a12;

		public static int iap_sdk_view_dimen_2957 = 0x7f070a13;

		public static int iap_sdk_view_dimen_2958 = 0x7f070a14;

		public static int iap_sdk_view_dimen_2959 = 0x7f070a15;

		public static int iap_sdk_view_dimen_296 = 0x7f070a16;

		public static int iap_sdk_view_dimen_2960 = 0x7f070a17;

		public static int iap_sdk_view_dimen_2961 = 0x7f070a18;

		public static int iap_sdk_view_dimen_2962 = 0x7f070a19;

		public static int iap_sdk_view_dimen_2963 = 0x7f070a1a;

		public static int iap_sdk_view_dimen_2964 = 0x7f070a1b;

		public static int iap_sdk_view_dimen_2965 = 0x7f070a1c;

		public static int iap_sdk_view_dimen_2966 = 0x7f070a1d;

		public static int iap_sdk_view_dimen_2967 = 0x7f070a1e;

		public static int iap_sdk_view_dimen_2968 = 0x7f070a1f;

		public static int iap_sdk_view_dimen_2969 = 0x7f070a20;

		public static int iap_sdk_view_dimen_297 = 0x7f070a21;

		public static int iap_sdk_view_dimen_2970 = 0x7f070a22;

		public static int iap_sdk_view_dimen_2971 = 0x7f070a23;

		public static int iap_sdk_view_dimen_2972 = 0x7f070a24;

		public static int iap_sdk_view_dimen_2973 = 0x7f070a25;

		public static int iap_sdk_view_dimen_2974 = 0x7f070a26;

		public static int iap_sdk_view_dimen_2975 = 0x7f070a27;

		public static int iap_sdk_view_dimen_2976 = 0x7f070a28;

		public static int iap_sdk_view_dimen_2977 = 0x7f070a29;

		public static int iap_sdk_view_dimen_2978 = 0x7f070a2a;

		public static int iap_sdk_view_dimen_2979 = 0x7f070a2b;

		public static int iap_sdk_view_dimen_298 = 0x7f070a2c;

		public static int iap_sdk_view_dimen_2980 = 0x7f070a2d;

		public static int iap_sdk_view_dimen_2981 = 0x7f070a2e;

		public static int iap_sdk_view_dimen_2982 = 0x7f070a2f;

		public static int iap_sdk_view_dimen_2983 = 0x7f070a30;

		public static int iap_sdk_view_dimen_2984 = 0x7f070a31;

		public static int iap_sdk_view_dimen_2985 = 0x7f070a32;

		public static int iap_sdk_view_dimen_2986 = 0x7f070a33;

		public static int iap_sdk_view_dimen_2987 = 0x7f070a34;

		public static int iap_sdk_view_dimen_2988 = 0x7f070a35;

		public static int iap_sdk_view_dimen_2989 = 0x7f070a36;

		public static int iap_sdk_view_dimen_299 = 0x7f070a37;

		public static int iap_sdk_view_dimen_2990 = 0x7f070a38;

		public static int iap_sdk_view_dimen_2991 = 0x7f070a39;

		public static int iap_sdk_view_dimen_2992 = 0x7f070a3a;

		public static int iap_sdk_view_dimen_2993 = 0x7f070a3b;

		public static int iap_sdk_view_dimen_2994 = 0x7f070a3c;

		public static int iap_sdk_view_dimen_2995 = 0x7f070a3d;

		public static int iap_sdk_view_dimen_2996 = 0x7f070a3e;

		public static int iap_sdk_view_dimen_2997 = 0x7f070a3f;

		public static int iap_sdk_view_dimen_2998 = 0x7f070a40;

		public static int iap_sdk_view_dimen_2999 = 0x7f070a41;

		public static int iap_sdk_view_dimen_3 = 0x7f070a42;

		public static int iap_sdk_view_dimen_30 = 0x7f070a43;

		public static int iap_sdk_view_dimen_300 = 0x7f070a44;

		public static int iap_sdk_view_dimen_3000 = 0x7f070a45;

		public static int iap_sdk_view_dimen_301 = 0x7f070a46;

		public static int iap_sdk_view_dimen_302 = 0x7f070a47;

		public static int iap_sdk_view_dimen_303 = 0x7f070a48;

		public static int iap_sdk_view_dimen_304 = 0x7f070a49;

		public static int iap_sdk_view_dimen_305 = 0x7f070a4a;

		public static int iap_sdk_view_dimen_306 = 0x7f070a4b;

		public static int iap_sdk_view_dimen_307 = 0x7f070a4c;

		public static int iap_sdk_view_dimen_308 = 0x7f070a4d;

		public static int iap_sdk_view_dimen_309 = 0x7f070a4e;

		public static int iap_sdk_view_dimen_31 = 0x7f070a4f;

		public static int iap_sdk_view_dimen_310 = 0x7f070a50;

		public static int iap_sdk_view_dimen_311 = 0x7f070a51;

		public static int iap_sdk_view_dimen_312 = 0x7f070a52;

		public static int iap_sdk_view_dimen_313 = 0x7f070a53;

		public static int iap_sdk_view_dimen_314 = 0x7f070a54;

		public static int iap_sdk_view_dimen_315 = 0x7f070a55;

		public static int iap_sdk_view_dimen_316 = 0x7f070a56;

		public static int iap_sdk_view_dimen_317 = 0x7f070a57;

		public static int iap_sdk_view_dimen_318 = 0x7f070a58;

		public static int iap_sdk_view_dimen_319 = 0x7f070a59;

		public static int iap_sdk_view_dimen_32 = 0x7f070a5a;

		public static int iap_sdk_view_dimen_320 = 0x7f070a5b;

		public static int iap_sdk_view_dimen_321 = 0x7f070a5c;

		public static int iap_sdk_view_dimen_322 = 0x7f070a5d;

		public static int iap_sdk_view_dimen_323 = 0x7f070a5e;

		public static int iap_sdk_view_dimen_324 = 0x7f070a5f;

		public static int iap_sdk_view_dimen_325 = 0x7f070a60;

		public static int iap_sdk_view_dimen_326 = 0x7f070a61;

		public static int iap_sdk_view_dimen_327 = 0x7f070a62;

		public static int iap_sdk_view_dimen_328 = 0x7f070a63;

		public static int iap_sdk_view_dimen_329 = 0x7f070a64;

		public static int iap_sdk_view_dimen_33 = 0x7f070a65;

		public static int iap_sdk_view_dimen_330 = 0x7f070a66;

		public static int iap_sdk_view_dimen_331 = 0x7f070a67;

		public static int iap_sdk_view_dimen_332 = 0x7f070a68;

		public static int iap_sdk_view_dimen_333 = 0x7f070a69;

		public static int iap_sdk_view_dimen_334 = 0x7f070a6a;

		public static int iap_sdk_view_dimen_335 = 0x7f070a6b;

		public static int iap_sdk_view_dimen_336 = 0x7f070a6c;

		public static int iap_sdk_view_dimen_337 = 0x7f070a6d;

		public static int iap_sdk_view_dimen_338 = 0x7f070a6e;

		public static int iap_sdk_view_dimen_339 = 0x7f070a6f;

		public static int iap_sdk_view_dimen_34 = 0x7f070a70;

		public static int iap_sdk_view_dimen_340 = 0x7f070a71;

		public static int iap_sdk_view_dimen_341 = 0x7f070a72;

		public static int iap_sdk_view_dimen_342 = 0x7f070a73;

		public static int iap_sdk_view_dimen_343 = 0x7f070a74;

		public static int iap_sdk_view_dimen_344 = 0x7f070a75;

		public static int iap_sdk_view_dimen_345 = 0x7f070a76;

		public static int iap_sdk_view_dimen_346 = 0x7f070a77;

		public static int iap_sdk_view_dimen_347 = 0x7f070a78;

		public static int iap_sdk_view_dimen_348 = 0x7f070a79;

		public static int iap_sdk_view_dimen_349 = 0x7f070a7a;

		public static int iap_sdk_view_dimen_35 = 0x7f070a7b;

		public static int iap_sdk_view_dimen_350 = 0x7f070a7c;

		public static int iap_sdk_view_dimen_351 = 0x7f070a7d;

		public static int iap_sdk_view_dimen_352 = 0x7f070a7e;

		public static int iap_sdk_view_dimen_353 = 0x7f070a7f;

		public static int iap_sdk_view_dimen_354 = 0x7f070a80;

		public static int iap_sdk_view_dimen_355 = 0x7f070a81;

		public static int iap_sdk_view_dimen_356 = 0x7f070a82;

		public static int iap_sdk_view_dimen_357 = 0x7f070a83;

		public static int iap_sdk_view_dimen_358 = 0x7f070a84;

		public static int iap_sdk_view_dimen_359 = 0x7f070a85;

		public static int iap_sdk_view_dimen_36 = 0x7f070a86;

		public static int iap_sdk_view_dimen_360 = 0x7f070a87;

		public static int iap_sdk_view_dimen_361 = 0x7f070a88;

		public static int iap_sdk_view_dimen_362 = 0x7f070a89;

		public static int iap_sdk_view_dimen_363 = 0x7f070a8a;

		public static int iap_sdk_view_dimen_364 = 0x7f070a8b;

		public static int iap_sdk_view_dimen_365 = 0x7f070a8c;

		public static int iap_sdk_view_dimen_366 = 0x7f070a8d;

		public static int iap_sdk_view_dimen_367 = 0x7f070a8e;

		public static int iap_sdk_view_dimen_368 = 0x7f070a8f;

		public static int iap_sdk_view_dimen_369 = 0x7f070a90;

		public static int iap_sdk_view_dimen_37 = 0x7f070a91;

		public static int iap_sdk_view_dimen_370 = 0x7f070a92;

		public static int iap_sdk_view_dimen_371 = 0x7f070a93;

		public static int iap_sdk_view_dimen_372 = 0x7f070a94;

		public static int iap_sdk_view_dimen_373 = 0x7f070a95;

		public static int iap_sdk_view_dimen_374 = 0x7f070a96;

		public static int iap_sdk_view_dimen_375 = 0x7f070a97;

		public static int iap_sdk_view_dimen_376 = 0x7f070a98;

		public static int iap_sdk_view_dimen_377 = 0x7f070a99;

		public static int iap_sdk_view_dimen_378 = 0x7f070a9a;

		public static int iap_sdk_view_dimen_379 = 0x7f070a9b;

		public static int iap_sdk_view_dimen_38 = 0x7f070a9c;

		public static int iap_sdk_view_dimen_380 = 0x7f070a9d;

		public static int iap_sdk_view_dimen_381 = 0x7f070a9e;

		public static int iap_sdk_view_dimen_382 = 0x7f070a9f;

		public static int iap_sdk_view_dimen_383 = 0x7f070aa0;

		public static int iap_sdk_view_dimen_384 = 0x7f070aa1;

		public static int iap_sdk_view_dimen_385 = 0x7f070aa2;

		public static int iap_sdk_view_dimen_386 = 0x7f070aa3;

		public static int iap_sdk_view_dimen_387 = 0x7f070aa4;

		public static int iap_sdk_view_dimen_388 = 0x7f070aa5;

		public static int iap_sdk_view_dimen_389 = 0x7f070aa6;

		public static int iap_sdk_view_dimen_39 = 0x7f070aa7;

		public static int iap_sdk_view_dimen_390 = 0x7f070aa8;

		public static int iap_sdk_view_dimen_391 = 0x7f070aa9;

		public static int iap_sdk_view_dimen_392 = 0x7f070aaa;

		public static int iap_sdk_view_dimen_393 = 0x7f070aab;

		public static int iap_sdk_view_dimen_394 = 0x7f070aac;

		public static int iap_sdk_view_dimen_395 = 0x7f070aad;

		public static int iap_sdk_view_dimen_396 = 0x7f070aae;

		public static int iap_sdk_view_dimen_397 = 0x7f070aaf;

		public static int iap_sdk_view_dimen_398 = 0x7f070ab0;

		public static int iap_sdk_view_dimen_399 = 0x7f070ab1;

		public static int iap_sdk_view_dimen_4 = 0x7f070ab2;

		public static int iap_sdk_view_dimen_40 = 0x7f070ab3;

		public static int iap_sdk_view_dimen_400 = 0x7f070ab4;

		public static int iap_sdk_view_dimen_401 = 0x7f070ab5;

		public static int iap_sdk_view_dimen_402 = 0x7f070ab6;

		public static int iap_sdk_view_dimen_403 = 0x7f070ab7;

		public static int iap_sdk_view_dimen_404 = 0x7f070ab8;

		public static int iap_sdk_view_dimen_405 = 0x7f070ab9;

		public static int iap_sdk_view_dimen_406 = 0x7f070aba;

		public static int iap_sdk_view_dimen_407 = 0x7f070abb;

		public static int iap_sdk_view_dimen_408 = 0x7f070abc;

		public static int iap_sdk_view_dimen_409 = 0x7f070abd;

		public static int iap_sdk_view_dimen_41 = 0x7f070abe;

		public static int iap_sdk_view_dimen_410 = 0x7f070abf;

		public static int iap_sdk_view_dimen_411 = 0x7f070ac0;

		public static int iap_sdk_view_dimen_412 = 0x7f070ac1;

		public static int iap_sdk_view_dimen_413 = 0x7f070ac2;

		public static int iap_sdk_view_dimen_414 = 0x7f070ac3;

		public static int iap_sdk_view_dimen_415 = 0x7f070ac4;

		public static int iap_sdk_view_dimen_416 = 0x7f070ac5;

		public static int iap_sdk_view_dimen_417 = 0x7f070ac6;

		public static int iap_sdk_view_dimen_418 = 0x7f070ac7;

		public static int iap_sdk_view_dimen_419 = 0x7f070ac8;

		public static int iap_sdk_view_dimen_42 = 0x7f070ac9;

		public static int iap_sdk_view_dimen_420 = 0x7f070aca;

		public static int iap_sdk_view_dimen_421 = 0x7f070acb;

		public static int iap_sdk_view_dimen_422 = 0x7f070acc;

		public static int iap_sdk_view_dimen_423 = 0x7f070acd;

		public static int iap_sdk_view_dimen_424 = 0x7f070ace;

		public static int iap_sdk_view_dimen_425 = 0x7f070acf;

		public static int iap_sdk_view_dimen_426 = 0x7f070ad0;

		public static int iap_sdk_view_dimen_427 = 0x7f070ad1;

		public static int iap_sdk_view_dimen_428 = 0x7f070ad2;

		public static int iap_sdk_view_dimen_429 = 0x7f070ad3;

		public static int iap_sdk_view_dimen_43 = 0x7f070ad4;

		public static int iap_sdk_view_dimen_430 = 0x7f070ad5;

		public static int iap_sdk_view_dimen_431 = 0x7f070ad6;

		public static int iap_sdk_view_dimen_432 = 0x7f070ad7;

		public static int iap_sdk_view_dimen_433 = 0x7f070ad8;

		public static int iap_sdk_view_dimen_434 = 0x7f070ad9;

		public static int iap_sdk_view_dimen_435 = 0x7f070ada;

		public static int iap_sdk_view_dimen_436 = 0x7f070adb;

		public static int iap_sdk_view_dimen_437 = 0x7f070adc;

		public static int iap_sdk_view_dimen_438 = 0x7f070add;

		public static int iap_sdk_view_dimen_439 = 0x7f070ade;

		public static int iap_sdk_view_dimen_44 = 0x7f070adf;

		public static int iap_sdk_view_dimen_440 = 0x7f070ae0;

	}
}
