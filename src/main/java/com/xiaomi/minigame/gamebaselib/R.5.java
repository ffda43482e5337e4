package com.xiaomi.minigame.gamebaselib;

public final class R {
    public static final class dimen {
        public static int view_dimen_494dp = 0x7f071fc1;
        public static int view_dimen_495 = 0x7f071fc2;

        public static int view_dimen_495_5dp = 0x7f071fc3;

        public static int view_dimen_495dp = 0x7f071fc4;

        public static int view_dimen_496 = 0x7f071fc5;

        public static int view_dimen_496_5dp = 0x7f071fc6;

        public static int view_dimen_496dp = 0x7f071fc7;

        public static int view_dimen_497 = 0x7f071fc8;

        public static int view_dimen_497_5dp = 0x7f071fc9;

        public static int view_dimen_497dp = 0x7f071fca;

        public static int view_dimen_498 = 0x7f071fcb;

        public static int view_dimen_498_5dp = 0x7f071fcc;

        public static int view_dimen_498dp = 0x7f071fcd;

        public static int view_dimen_499 = 0x7f071fce;

        public static int view_dimen_499_5dp = 0x7f071fcf;

        public static int view_dimen_499dp = 0x7f071fd0;

        public static int view_dimen_49_5dp = 0x7f071fd1;

        public static int view_dimen_49_5dp_opposite = 0x7f071fd2;

        public static int view_dimen_49_opposite = 0x7f071fd3;

        public static int view_dimen_49dp = 0x7f071fd4;

        public static int view_dimen_49dp_opposite = 0x7f071fd5;

        public static int view_dimen_4_5dp = 0x7f071fd6;

        public static int view_dimen_4_5dp_opposite = 0x7f071fd7;

        public static int view_dimen_4_opposite = 0x7f071fd8;

        public static int view_dimen_4dp = 0x7f071fd9;

        public static int view_dimen_4dp_opposite = 0x7f071fda;

        public static int view_dimen_5 = 0x7f071fdb;

        public static int view_dimen_50 = 0x7f071fdc;

        public static int view_dimen_500 = 0x7f071fdd;

        public static int view_dimen_500_5dp = 0x7f071fde;

        public static int view_dimen_500dp = 0x7f071fdf;

        public static int view_dimen_501 = 0x7f071fe0;

        public static int view_dimen_501_5dp = 0x7f071fe1;

        public static int view_dimen_501dp = 0x7f071fe2;

        public static int view_dimen_502 = 0x7f071fe3;

        public static int view_dimen_502_5dp = 0x7f071fe4;

        public static int view_dimen_502dp = 0x7f071fe5;

        public static int view_dimen_503 = 0x7f071fe6;

        public static int view_dimen_503_5dp = 0x7f071fe7;

        public static int view_dimen_503dp = 0x7f071fe8;

        public static int view_dimen_504 = 0x7f071fe9;

        public static int view_dimen_504_5dp = 0x7f071fea;

        public static int view_dimen_504dp = 0x7f071feb;

        public static int view_dimen_505 = 0x7f071fec;

        public static int view_dimen_505_5dp = 0x7f071fed;

        public static int view_dimen_505dp = 0x7f071fee;

        public static int view_dimen_506 = 0x7f071fef;

        public static int view_dimen_506_5dp = 0x7f071ff0;

        public static int view_dimen_506dp = 0x7f071ff1;

        public static int view_dimen_507 = 0x7f071ff2;

        public static int view_dimen_507_5dp = 0x7f071ff3;

        public static int view_dimen_507dp = 0x7f071ff4;

        public static int view_dimen_508 = 0x7f071ff5;

        public static int view_dimen_508_5dp = 0x7f071ff6;

        public static int view_dimen_508dp = 0x7f071ff7;

        public static int view_dimen_509 = 0x7f071ff8;

        public static int view_dimen_509_5dp = 0x7f071ff9;

        public static int view_dimen_509dp = 0x7f071ffa;

        public static int view_dimen_50_5dp = 0x7f071ffb;

        public static int view_dimen_50_5dp_opposite = 0x7f071ffc;

        public static int view_dimen_50_opposite = 0x7f071ffd;

        public static int view_dimen_50dp = 0x7f071ffe;

        public static int view_dimen_50dp_opposite = 0x7f071fff;

        public static int view_dimen_51 = 0x7f072000;

        public static int view_dimen_510 = 0x7f072001;

        public static int view_dimen_510_5dp = 0x7f072002;

        public static int view_dimen_510dp = 0x7f072003;

        public static int view_dimen_511 = 0x7f072004;

        public static int view_dimen_511_5dp = 0x7f072005;

        public static int view_dimen_511dp = 0x7f072006;

        public static int view_dimen_512 = 0x7f072007;

        public static int view_dimen_512_5dp = 0x7f072008;

        public static int view_dimen_512dp = 0x7f072009;

        public static int view_dimen_513 = 0x7f07200a;

        public static int view_dimen_513_5dp = 0x7f07200b;

        public static int view_dimen_513dp = 0x7f07200c;

        public static int view_dimen_514 = 0x7f07200d;

        public static int view_dimen_514_5dp = 0x7f07200e;

        public static int view_dimen_514dp = 0x7f07200f;

        public static int view_dimen_515 = 0x7f072010;

        public static int view_dimen_515_5dp = 0x7f072011;

        public static int view_dimen_515dp = 0x7f072012;

        public static int view_dimen_516 = 0x7f072013;

        public static int view_dimen_516_5dp = 0x7f072014;

        public static int view_dimen_516dp = 0x7f072015;

        public static int view_dimen_517 = 0x7f072016;

        public static int view_dimen_517_5dp = 0x7f072017;

        public static int view_dimen_517dp = 0x7f072018;

        public static int view_dimen_518 = 0x7f072019;

        public static int view_dimen_518_5dp = 0x7f07201a;

        public static int view_dimen_518dp = 0x7f07201b;

        public static int view_dimen_519 = 0x7f07201c;

        public static int view_dimen_519_5dp = 0x7f07201d;

        public static int view_dimen_519dp = 0x7f07201e;

        public static int view_dimen_51_5dp = 0x7f07201f;

        public static int view_dimen_51_5dp_opposite = 0x7f072020;

        public static int view_dimen_51_opposite = 0x7f072021;

        public static int view_dimen_51dp = 0x7f072022;

        public static int view_dimen_51dp_opposite = 0x7f072023;

        public static int view_dimen_52 = 0x7f072024;

        public static int view_dimen_520 = 0x7f072025;

        public static int view_dimen_520_5dp = 0x7f072026;

        public static int view_dimen_520dp = 0x7f072027;

        public static int view_dimen_521 = 0x7f072028;

        public static int view_dimen_521_5dp = 0x7f072029;

        public static int view_dimen_521dp = 0x7f07202a;

        public static int view_dimen_522 = 0x7f07202b;

        public static int view_dimen_522_5dp = 0x7f07202c;

        public static int view_dimen_522dp = 0x7f07202d;

        public static int view_dimen_523 = 0x7f07202e;

        public static int view_dimen_523_5dp = 0x7f07202f;

        public static int view_dimen_523dp = 0x7f072030;

        public static int view_dimen_524 = 0x7f072031;

        public static int view_dimen_524_5dp = 0x7f072032;

        public static int view_dimen_524dp = 0x7f072033;

        public static int view_dimen_525 = 0x7f072034;

        public static int view_dimen_525_5dp = 0x7f072035;

        public static int view_dimen_525dp = 0x7f072036;

        public static int view_dimen_526 = 0x7f072037;

        public static int view_dimen_526_5dp = 0x7f072038;

        public static int view_dimen_526dp = 0x7f072039;

        public static int view_dimen_527 = 0x7f07203a;

        public static int view_dimen_527_5dp = 0x7f07203b;

        public static int view_dimen_527dp = 0x7f07203c;

        public static int view_dimen_528 = 0x7f07203d;

        public static int view_dimen_528_5dp = 0x7f07203e;

        public static int view_dimen_528dp = 0x7f07203f;

        public static int view_dimen_529 = 0x7f072040;

        public static int view_dimen_529_5dp = 0x7f072041;

        public static int view_dimen_529dp = 0x7f072042;

        public static int view_dimen_52_5dp = 0x7f072043;

        public static int view_dimen_52_5dp_opposite = 0x7f072044;

        public static int view_dimen_52_opposite = 0x7f072045;

        public static int view_dimen_52dp = 0x7f072046;

        public static int view_dimen_52dp_opposite = 0x7f072047;

        public static int view_dimen_53 = 0x7f072048;

        public static int view_dimen_530 = 0x7f072049;

        public static int view_dimen_530_5dp = 0x7f07204a;

        public static int view_dimen_530dp = 0x7f07204b;

        public static int view_dimen_531 = 0x7f07204c;

        public static int view_dimen_531_5dp = 0x7f07204d;

        public static int view_dimen_531dp = 0x7f07204e;

        public static int view_dimen_532 = 0x7f07204f;

        public static int view_dimen_532_5dp = 0x7f072050;

        public static int view_dimen_532dp = 0x7f072051;

        public static int view_dimen_533 = 0x7f072052;

        public static int view_dimen_533_5dp = 0x7f072053;

        public static int view_dimen_533dp = 0x7f072054;

        public static int view_dimen_534 = 0x7f072055;

        public static int view_dimen_534_5dp = 0x7f072056;

        public static int view_dimen_534dp = 0x7f072057;

        public static int view_dimen_535 = 0x7f072058;

        public static int view_dimen_535_5dp = 0x7f072059;

        public static int view_dimen_535dp = 0x7f07205a;

        public static int view_dimen_536 = 0x7f07205b;

        public static int view_dimen_536_5dp = 0x7f07205c;

        public static int view_dimen_536dp = 0x7f07205d;

        public static int view_dimen_537 = 0x7f07205e;

        public static int view_dimen_537_5dp = 0x7f07205f;

        public static int view_dimen_537dp = 0x7f072060;

        public static int view_dimen_538 = 0x7f072061;

        public static int view_dimen_538_5dp = 0x7f072062;

        public static int view_dimen_538dp = 0x7f072063;

        public static int view_dimen_539 = 0x7f072064;

        public static int view_dimen_539_5dp = 0x7f072065;

        public static int view_dimen_539dp = 0x7f072066;

        public static int view_dimen_53_5dp = 0x7f072067;

        public static int view_dimen_53_5dp_opposite = 0x7f072068;

        public static int view_dimen_53_opposite = 0x7f072069;

        public static int view_dimen_53dp = 0x7f07206a;

        public static int view_dimen_53dp_opposite = 0x7f07206b;

        public static int view_dimen_54 = 0x7f07206c;

        public static int view_dimen_540 = 0x7f07206d;

        public static int view_dimen_540_5dp = 0x7f07206e;

        public static int view_dimen_540dp = 0x7f07206f;

        public static int view_dimen_541 = 0x7f072070;

        public static int view_dimen_541_5dp = 0x7f072071;

        public static int view_dimen_541dp = 0x7f072072;

        public static int view_dimen_542 = 0x7f072073;

        public static int view_dimen_542_5dp = 0x7f072074;

        public static int view_dimen_542dp = 0x7f072075;

        public static int view_dimen_543 = 0x7f072076;

        public static int view_dimen_543_5dp = 0x7f072077;

        public static int view_dimen_543dp = 0x7f072078;

        public static int view_dimen_544 = 0x7f072079;

        public static int view_dimen_544_5dp = 0x7f07207a;

        public static int view_dimen_544dp = 0x7f07207b;

        public static int view_dimen_545 = 0x7f07207c;

        public static int view_dimen_545_5dp = 0x7f07207d;

        public static int view_dimen_545dp = 0x7f07207e;

        public static int view_dimen_546 = 0x7f07207f;

        public static int view_dimen_546_5dp = 0x7f072080;

        public static int view_dimen_546dp = 0x7f072081;

        public static int view_dimen_547 = 0x7f072082;

        public static int view_dimen_547_5dp = 0x7f072083;

        public static int view_dimen_547dp = 0x7f072084;

        public static int view_dimen_548 = 0x7f072085;

        public static int view_dimen_548_5dp = 0x7f072086;

        public static int view_dimen_548dp = 0x7f072087;

        public static int view_dimen_549 = 0x7f072088;

        public static int view_dimen_549_5dp = 0x7f072089;

        public static int view_dimen_549dp = 0x7f07208a;

        public static int view_dimen_54_5dp = 0x7f07208b;

        public static int view_dimen_54_5dp_opposite = 0x7f07208c;

        public static int view_dimen_54_opposite = 0x7f07208d;

        public static int view_dimen_54dp = 0x7f07208e;

        public static int view_dimen_54dp_opposite = 0x7f07208f;

        public static int view_dimen_55 = 0x7f072090;

        public static int view_dimen_550 = 0x7f072091;

        public static int view_dimen_550_5dp = 0x7f072092;

        public static int view_dimen_550dp = 0x7f072093;

        public static int view_dimen_551 = 0x7f072094;

        public static int view_dimen_551_5dp = 0x7f072095;

        public static int view_dimen_551dp = 0x7f072096;

        public static int view_dimen_552 = 0x7f072097;

        public static int view_dimen_552_5dp = 0x7f072098;

        public static int view_dimen_552dp = 0x7f072099;

        public static int view_dimen_553 = 0x7f07209a;

        public static int view_dimen_553_5dp = 0x7f07209b;

        public static int view_dimen_553dp = 0x7f07209c;

        public static int view_dimen_554 = 0x7f07209d;

        public static int view_dimen_554_5dp = 0x7f07209e;

        public static int view_dimen_554dp = 0x7f07209f;

        public static int view_dimen_555 = 0x7f0720a0;

        public static int view_dimen_555_5dp = 0x7f0720a1;

        public static int view_dimen_555dp = 0x7f0720a2;

        public static int view_dimen_556 = 0x7f0720a3;

        public static int view_dimen_556_5dp = 0x7f0720a4;

        public static int view_dimen_556dp = 0x7f0720a5;

        public static int view_dimen_557 = 0x7f0720a6;

        public static int view_dimen_557_5dp = 0x7f0720a7;

        public static int view_dimen_557dp = 0x7f0720a8;

        public static int view_dimen_558 = 0x7f0720a9;

        public static int view_dimen_558_5dp = 0x7f0720aa;

        public static int view_dimen_558dp = 0x7f0720ab;

        public static int view_dimen_559 = 0x7f0720ac;

        public static int view_dimen_559_5dp = 0x7f0720ad;

        public static int view_dimen_559dp = 0x7f0720ae;

        public static int view_dimen_55_5dp = 0x7f0720af;

        public static int view_dimen_55_5dp_opposite = 0x7f0720b0;

        public static int view_dimen_55_opposite = 0x7f0720b1;

        public static int view_dimen_55dp = 0x7f0720b2;

        public static int view_dimen_55dp_opposite = 0x7f0720b3;

        public static int view_dimen_56 = 0x7f0720b4;

        public static int view_dimen_560 = 0x7f0720b5;

        public static int view_dimen_560_5dp = 0x7f0720b6;

        public static int view_dimen_560dp = 0x7f0720b7;

        public static int view_dimen_561 = 0x7f0720b8;

        public static int view_dimen_561_5dp = 0x7f0720b9;

        public static int view_dimen_561dp = 0x7f0720ba;

        public static int view_dimen_562 = 0x7f0720bb;

        public static int view_dimen_562_5dp = 0x7f0720bc;

        public static int view_dimen_562dp = 0x7f0720bd;

        public static int view_dimen_563 = 0x7f0720be;

        public static int view_dimen_563_5dp = 0x7f0720bf;

        public static int view_dimen_563dp = 0x7f0720c0;

        public static int view_dimen_564 = 0x7f0720c1;

        public static int view_dimen_564_5dp = 0x7f0720c2;

        public static int view_dimen_564dp = 0x7f0720c3;

        public static int view_dimen_565 = 0x7f0720c4;

        public static int view_dimen_565_5dp = 0x7f0720c5;

        public static int view_dimen_565dp = 0x7f0720c6;

        public static int view_dimen_566 = 0x7f0720c7;

        public static int view_dimen_566_5dp = 0x7f0720c8;

        public static int view_dimen_566dp = 0x7f0720c9;

        public static int view_dimen_567 = 0x7f0720ca;

        public static int view_dimen_567_5dp = 0x7f0720cb;

        public static int view_dimen_567dp = 0x7f0720cc;

        public static int view_dimen_568 = 0x7f0720cd;

        public static int view_dimen_568_5dp = 0x7f0720ce;

        public static int view_dimen_568dp = 0x7f0720cf;

        public static int view_dimen_569 = 0x7f0720d0;

        public static int view_dimen_569_5dp = 0x7f0720d1;

        public static int view_dimen_569dp = 0x7f0720d2;

        public static int view_dimen_56_5dp = 0x7f0720d3;

        public static int view_dimen_56_5dp_opposite = 0x7f0720d4;

        public static int view_dimen_56_opposite = 0x7f0720d5;

        public static int view_dimen_56dp = 0x7f0720d6;

        public static int view_dimen_56dp_opposite = 0x7f0720d7;

        public static int view_dimen_57 = 0x7f0720d8;

        public static int view_dimen_570 = 0x7f0720d9;

        public static int view_dimen_570_5dp = 0x7f0720da;

        public static int view_dimen_570dp = 0x7f0720db;

        public static int view_dimen_571 = 0x7f0720dc;

        public static int view_dimen_571_5dp = 0x7f0720dd;

        public static int view_dimen_571dp = 0x7f0720de;

        public static int view_dimen_572 = 0x7f0720df;

        public static int view_dimen_572_5dp = 0x7f0720e0;

        public static int view_dimen_572dp = 0x7f0720e1;

        public static int view_dimen_573 = 0x7f0720e2;

        public static int view_dimen_573_5dp = 0x7f0720e3;

        public static int view_dimen_573dp = 0x7f0720e4;

        public static int view_dimen_574 = 0x7f0720e5;

        public static int view_dimen_574_5dp = 0x7f0720e6;

        public static int view_dimen_574dp = 0x7f0720e7;

        public static int view_dimen_575 = 0x7f0720e8;

        public static int view_dimen_575_5dp = 0x7f0720e9;

        public static int view_dimen_575dp = 0x7f0720ea;

        public static int view_dimen_576 = 0x7f0720eb;

        public static int view_dimen_576_5dp = 0x7f0720ec;

        public static int view_dimen_576dp = 0x7f0720ed;

        public static int view_dimen_577 = 0x7f0720ee;

        public static int view_dimen_577_5dp = 0x7f0720ef;

        public static int view_dimen_577dp = 0x7f0720f0;

        public static int view_dimen_578 = 0x7f0720f1;

        public static int view_dimen_578_5dp = 0x7f0720f2;

        public static int view_dimen_578dp = 0x7f0720f3;

        public static int view_dimen_579 = 0x7f0720f4;

        public static int view_dimen_579_5dp = 0x7f0720f5;

        public static int view_dimen_579dp = 0x7f0720f6;

        public static int view_dimen_57_5dp = 0x7f0720f7;

        public static int view_dimen_57_5dp_opposite = 0x7f0720f8;

        public static int view_dimen_57_opposite = 0x7f0720f9;

        public static int view_dimen_57dp = 0x7f0720fa;

        public static int view_dimen_57dp_opposite = 0x7f0720fb;

        public static int view_dimen_58 = 0x7f0720fc;

        public static int view_dimen_580 = 0x7f0720fd;

        public static int view_dimen_580_5dp = 0x7f0720fe;

        public static int view_dimen_580dp = 0x7f0720ff;

        public static int view_dimen_581 = 0x7f072100;

        public static int view_dimen_581_5dp = 0x7f072101;

        public static int view_dimen_581dp = 0x7f072102;

        public static int view_dimen_582 = 0x7f072103;

        public static int view_dimen_582_5dp = 0x7f072104;

        public static int view_dimen_582dp = 0x7f072105;

        public static int view_dimen_583 = 0x7f072106;

        public static int view_dimen_583_5dp = 0x7f072107;

        public static int view_dimen_583dp = 0x7f072108;

        public static int view_dimen_584 = 0x7f072109;

        public static int view_dimen_584_5dp = 0x7f07210a;

        public static int view_dimen_584dp = 0x7f07210b;

        public static int view_dimen_585 = 0x7f07210c;

        public static int view_dimen_585_5dp = 0x7f07210d;

        public static int view_dimen_585dp = 0x7f07210e;

        public static int view_dimen_586 = 0x7f07210f;

        public static int view_dimen_586_5dp = 0x7f072110;

        public static int view_dimen_586dp = 0x7f072111;

        public static int view_dimen_587 = 0x7f072112;

        public static int view_dimen_587_5dp = 0x7f072113;

        public static int view_dimen_587dp = 0x7f072114;

        public static int view_dimen_588 = 0x7f072115;

        public static int view_dimen_588_5dp = 0x7f072116;

        public static int view_dimen_588dp = 0x7f072117;

        public static int view_dimen_589 = 0x7f072118;

        public static int view_dimen_589_5dp = 0x7f072119;

        public static int view_dimen_589dp = 0x7f07211a;

        public static int view_dimen_58_5dp = 0x7f07211b;

        public static int view_dimen_58_5dp_opposite = 0x7f07211c;

        public static int view_dimen_58_opposite = 0x7f07211d;

        public static int view_dimen_58dp = 0x7f07211e;

        public static int view_dimen_58dp_opposite = 0x7f07211f;

        public static int view_dimen_59 = 0x7f072120;

        public static int view_dimen_590 = 0x7f072121;

        public static int view_dimen_590_5dp = 0x7f072122;

        public static int view_dimen_590dp = 0x7f072123;

        public static int view_dimen_591 = 0x7f072124;

        public static int view_dimen_591_5dp = 0x7f072125;

        public static int view_dimen_591dp = 0x7f072126;

        public static int view_dimen_592 = 0x7f072127;

        public static int view_dimen_592_5dp = 0x7f072128;

        public static int view_dimen_592dp = 0x7f072129;

        public static int view_dimen_593 = 0x7f07212a;

        public static int view_dimen_593_5dp = 0x7f07212b;

        public static int view_dimen_593dp = 0x7f07212c;

        public static int view_dimen_594 = 0x7f07212d;

        public static int view_dimen_594_5dp = 0x7f07212e;

        public static int view_dimen_594dp = 0x7f07212f;

        public static int view_dimen_595 = 0x7f072130;

        public static int view_dimen_595_5dp = 0x7f072131;

        public static int view_dimen_595dp = 0x7f072132;

        public static int view_dimen_596 = 0x7f072133;

        public static int view_dimen_596_5dp = 0x7f072134;

        public static int view_dimen_596dp = 0x7f072135;

        public static int view_dimen_597 = 0x7f072136;

        public static int view_dimen_597_5dp = 0x7f072137;

        public static int view_dimen_597dp = 0x7f072138;

        public static int view_dimen_598 = 0x7f072139;

        public static int view_dimen_598_5dp = 0x7f07213a;

        public static int view_dimen_598dp = 0x7f07213b;

        public static int view_dimen_599 = 0x7f07213c;

        public static int view_dimen_599_5dp = 0x7f07213d;

        public static int view_dimen_599dp = 0x7f07213e;

        public static int view_dimen_59_5dp = 0x7f07213f;

        public static int view_dimen_59_5dp_opposite = 0x7f072140;

        public static int view_dimen_59_opposite = 0x7f072141;

        public static int view_dimen_59dp = 0x7f072142;

        public static int view_dimen_59dp_opposite = 0x7f072143;

        public static int view_dimen_5_5dp = 0x7f072144;

        public static int view_dimen_5_5dp_opposite = 0x7f072145;

        public static int view_dimen_5_opposite = 0x7f072146;

        public static int view_dimen_5dp = 0x7f072147;

        public static int view_dimen_5dp_opposite = 0x7f072148;

        public static int view_dimen_6 = 0x7f072149;

        public static int view_dimen_60 = 0x7f07214a;

        public static int view_dimen_600 = 0x7f07214b;

        public static int view_dimen_600_5dp = 0x7f07214c;

        public static int view_dimen_600dp = 0x7f07214d;

        public static int view_dimen_601 = 0x7f07214e;

        public static int view_dimen_601_5dp = 0x7f07214f;

        public static int view_dimen_601dp = 0x7f072150;

        public static int view_dimen_602 = 0x7f072151;

        public static int view_dimen_602_5dp = 0x7f072152;

        public static int view_dimen_602dp = 0x7f072153;

        public static int view_dimen_603 = 0x7f072154;

        public static int view_dimen_603_5dp = 0x7f072155;

        public static int view_dimen_603dp = 0x7f072156;

        public static int view_dimen_604 = 0x7f072157;

        public static int view_dimen_604_5dp = 0x7f072158;

        public static int view_dimen_604dp = 0x7f072159;

        public static int view_dimen_605 = 0x7f07215a;

        public static int view_dimen_605_5dp = 0x7f07215b;

    }
}
