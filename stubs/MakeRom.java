// Stand-in for the game's ROM, which can't be had here: writes a synthetic 2 MiB image with made-up
// graphics, palettes, levels, object sets and credits, laid out as ../shared/rom-layout.md says the
// editor's loader needs, so that the editor opens it, saves it and reopens the saved file.
// Usage: java stubs/MakeRom.java out.gbc

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a zeroed 2 MiB byte array in a single call to make and returns it; main writes that array
 * to the path given as the first argument, or to demo.gbc when no argument is given. Tile pictures
 * are made as 64 two-bit pixels per tile and split by planes into two bit planes, either grouped
 * by plane or interleaved per row. Most sets are then run-length coded by rle and copied in by
 * put, which returns the next free offset so that consecutive sets sit back to back. Other data
 * refers to those offsets through two helpers: pointer stores the address minus a base as a
 * little-endian 16-bit value, and address3 stores the 16 KiB bank number, then the low byte, then
 * the in-bank high byte plus 0x40. Palettes, tile type tables, object set records, level tiles and
 * objects, headers, names, region warp records and credits text are each written at fixed offsets.
 */
public class MakeRom {
	private final byte[] rom = new byte[0x200000];

	// record offsets of the tile types (by type index) and of the object types, as the editor knows them
	private static final int[] TILE_TYPE = {0x807AB,0x807BC,0x8093A,0x80950,0x8095E,0x809A7,0x809BD,0x809CB,0x80A10,0x80A33,0x80A5D,0x80A72,0x80A76,0x80A7A,0x80A7E,0x80AD5,0x80AD9,0x80ADD,0x80AE1,0x80B62,0x80B66,0x80B6A,0x80B6E,0x80BC6,0x80BCA,0x80BCE,0x80BD2,0x80C29,0x80CE7,0x80CEF,0x80CF3,0x80CF7,0x80CFB,0x80CFF,0x80D03,0x80D6B,0x80D6F,0x80D73,0x80D9C,0x80DA0,0x80DA4,0x80DA8,0x80E29,0x80E2D,0x80E31,0x80E35,0x80E39,0x80E3D,0x80E5B,0x80E5F,0x80E67,0x80E6B,0x80E6F,0x80E8A,0x80EA7,0x80EBA,0x80ECD,0x80EDB,0x80EF6,0x80F1F,0x80F3A,0x80F60,0x80F86,0x80FBE,0x80FDA,0x80FFB,0x8103A,0x8105F,0x810B8,0x810FF,0x8110F,0x8111F,0x8112F,0x8113F,0x81159,0x8117E,0x811A6,0x81236,0x812C6,0x81344,0x813BB,0x81400,0x81404,0x81408,0x8140C,0x81433,0x81437,0x8143B,0x8143F,0x81497,0x8149B,0x8149F,0x814A3,0x814CB,0x814CF,0x814D3,0x814D7};
	private static final int[] OBJECT = {0xF827D,0xF8291,0xF829B,0xF82A5,0xF82AF,0xF82B9,0xF82C3,0xF82CD,0xF82D7,0xF82E1,0xF82EB,0xF82F5,0xF8313,0xF831D,0xF8327,0xF8331,0xF833B,0xF8345,0xF834F,0xF8359,0xF8363,0xF8377,0xF8381,0xF8395,0xF839F,0xF83A9,0xF83B3,0xF83BD,0xF83C7,0xF83D1,0xF83DB,0xF83E5,0xF83EF,0xF83F9,0xF8403,0xF840D,0xF8417,0xF8421,0xF842B,0xF8435,0xF843F,0xF8449,0xF8453,0xF845D,0xF8467,0xF8471,0xF847B,0xF848F,0xF8499,0xF84A3,0xF84AD,0xF84B7,0xF84C1,0xF84CB,0xF84D5,0xF84DF,0xF84E9,0xF84F3,0xF84FD,0xF8507,0xF8511,0xF851B,0xF8525,0xF852F,0xF8539,0xF8543,0xF854D,0xF8557,0xF8561,0xF8575,0xF857F,0xF8589,0xF8593,0xF859D,0xF85A7,0xF85B1,0xF85CF,0xF85E3,0xF85ED,0xF85F7,0xF8601,0xF860B,0xF863D,0xF8647,0xF865B,0xF8665,0xF866F,0xF8683};
	private static final int[] CREDIT_SMALL = {0x5AFD1,0x5AFD7,0x5AFDC,0x5AFE3,0x5AFED,0x5AFF6,0x5AFFF,0x5B006,0x5B012,0x5B01B,0x5B022,0x5B02E,0x5B035,0x5B03D,0x5B043,0x5B04C,0x5B058,0x5B062,0x5B06B,0x5B072,0x5B083,0x5B08D,0x5B092,0x5B099,0x5B0A6,0x5B0B0,0x5B0B8,0x5B0C9,0x5B0D9,0x5B0E2,0x5B113,0x5B11D,0x5B124,0x5B162,0x5B172,0x5B17F,0x5B192,0x5B1A4,0x5B1B1,0x5B1C3,0x5B1D0,0x5B1DE,0x5B1F0,0x5B1FD,0x5B20E,0x5B219};
	private static final int[] CREDIT_BIG = {0x5B287,0x5B28C,0x5B291,0x5B2D7,0x5B2D8,0x5B462,0x5B463,0x5B486,0x5B487,0x5B49E,0x5B49F,0x5B4C2,0x5B4C3,0x5B563,0x5B564,0x5B592,0x5B593,0x5B5B6,0x5B5B7,0x5B5DA,0x5B5DB};
	private static final int[] CUTSCENE_POINTER = {0x4436E,0x44373,0x44378,0x4437D,0x44385,0x4438B,0x44390,0x44395,0x4439D,0x443B5,0x443BA,0x443BF,0x443C9,0x443C4,0x443D1,0x442DF,0x442E8,0x1467C3};
	private static final String[] WORD = {"Woods", "Ruins", "Castle", "Harbor", "Caves", "Garden", "Tower", "Lake", "Mine", "Bridge"};
	private static final String[] NUMBER = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven"};

	// level tile numbers and their tile types
	private static final int SKY = 0, GROUND = 1, PLATFORM = 16, COIN = 20, BREAKABLE = 24, SWITCH = 25, WATER = 26,
			DOOR = 27, DOOR_CHANGE_TILE_SET = 28, SPIKE = 29, BIG_COIN = 30, DECORATION = 32;

	public static void main(String[] args) throws IOException {
		FileOutputStream out = new FileOutputStream(args.length > 0 ? args[0] : "demo.gbc");
		out.write(build());
		out.close();
	}

	public static byte[] build() {
		return new MakeRom().make();
	}

	private byte[] make() {
		// sub tile set chunks, alternate plane order, back to back with a 0 after each set
		int[] primary = new int[3], secondary = new int[3], temporary = new int[4], object1 = new int[4], object2 = new int[4], boss = new int[2], player = new int[4];
		int pos = 0xC000;
		for (int k = 0; k < 3; k++) { primary[k] = pos; pos = putSet(pos, patterns(80, 1 + k, k == 0), true); }
		for (int k = 0; k < 3; k++) { secondary[k] = pos; pos = putSet(pos, patterns(48, 10 + k, false), true); }
		int misc = pos;
		putSet(pos, patterns(32, 20, false), true);
		pos = 0x30000;
		for (int k = 0; k < 4; k++) { temporary[k] = pos; pos = putSet(pos, patterns(32, 30 + k, false), true); }
		pos = 0x40000;
		for (int k = 0; k < 4; k++) { object1[k] = pos; pos = putSet(pos, patterns(32, 40 + k, false), true); }
		pos = 0xF4000;
		for (int k = 0; k < 4; k++) { object2[k] = pos; pos = putSet(pos, patterns(32, 50 + k, false), true); }
		pos = 0xE0000;
		for (int k = 0; k < 2; k++) { boss[k] = pos; pos = putSet(pos, patterns(96, 60 + k, false), true); }
		pos = 0x8C000;
		for (int k = 0; k < 4; k++) { player[k] = pos; pos = putSet(pos, patterns(k == 1 ? 160 : 64, 70 + k, false), true); }
		// 0xEC000, 0x10C000, 0x130000 and 0x1EC000 stay zero: one empty set each

		// pointers the loader traces to chunk sets
		int[] playerPointer = {0x2011, 0x201A, 0x2081, 0x2086, 0x208B, 0x2090, 0x2095, 0x209A, 0x209F, 0x20A4, 0x20A9, 0x20AE, 0x20B3, 0x20B8, 0x20BD, 0x20C2, 0x20D3};
		for (int k = 0; k < playerPointer.length; k++) pointer(0x88000, player[k < 2 ? k : k % 4], playerPointer[k]);
		int[] temporaryPointer = {0x442ED, 0x442F5, 0x442FA, 0x442FF, 0x44304, 0x44309, 0x44311, 0x44316, 0x4431B, 0x44320, 0x44325, 0x4432A};
		for (int k = 0; k < temporaryPointer.length; k++) pointer(0x2C000, temporary[k % 4], temporaryPointer[k]);
		int[] titlePointer = {0x4432F, 0x44337, 0x4433C, 0x44341, 0x44349, 0x4434E, 0x44353, 0x44358};
		int[] titleSet = {primary[0], secondary[0], primary[1], secondary[1], primary[2], secondary[2], misc, primary[0]};
		for (int k = 0; k < titlePointer.length; k++) pointer(0x8000, titleSet[k], titlePointer[k]);
		pointer(0x3C000, object1[0], 0x443A9);
		pointer(0x3C000, object1[1], 0x443AF);
		pointer(0xF0000, object2[0], 0x443D7);
		pointer(0xF0000, object2[1], 0x443DD);
		pointer(0xF0000, object2[2], 0x443E3);

		// cutscene sets: the last pointer holds the credits letters (384 tiles), the others one small set
		int credits = 0x443E8;
		int small = putSet(credits, glyphs(384), false);
		putSet(small, patterns(16, 80, false), false);
		for (int k = 0; k < CUTSCENE_POINTER.length; k++) pointer(0x40000, k == CUTSCENE_POINTER.length - 1 ? credits : small, CUTSCENE_POINTER[k]);

		// uncompressed and fixed-size sets
		putRaw(0x47577, patterns(64, 90, false), false);
		putRaw(0x98B3A, patterns(256, 91, false), false);
		int[] fixed = {0x883E1, 0x8370, 0x54042, 0x55361, 0x55D35, 0x57294, 0xA221A, 0xFD744, 0xFE4AE, 0x94714};
		for (int k = 0; k < fixed.length; k++) putSet(fixed[k], patterns(32, 100 + k, false), false);
		putSet(0x9771, glyphs(384), false);

		// animated sets
		for (int a = 0; a < 24; a++) putRaw(0x2E800 + a * 256, patterns(16, 120 + a, false), false);

		// meta tile sets and tile colour sets, 32 of each
		for (int k = 0; k < 32; k++) {
			for (int t = 0; t < 128; t++) {
				for (int q = 0; q < 4; q++) {
					rom[0x18000 + k * 0x200 + t * 4 + q] = (byte) metaTile(k, t, q);
					int palette = tilePalette(k, t);
					boolean flip = t >= DECORATION && (q & 1) == 1 && (k + t) % 3 == 0;
					rom[0xF0000 + k * 0x200 + t * 4 + q] = (byte) (palette | (flip ? 0x20 : 0) | (t == PLATFORM && k % 2 == 1 ? 0x80 : 0));
				}
			}
		}

		// palettes: 203 sets of 8, the player and coin palettes
		for (int s = 0; s < 203; s++)
			for (int p = 0; p < 8; p++)
				for (int c = 0; c < 4; c++) color(0x70D06 + s * 0x40 + p * 8 + c * 2, s, p, c);
		for (int c = 0; c < 4; c++) { color(0x703F8 + c * 2, 7, 5, c); color(0x703F0 + c * 2, 3, 3, c); }

		// tile type sets: 40 sets, entrance value then 128 pointers; level i uses set i % 40
		for (int k = 0; k < 40; k++) {
			int set = 0x81766 + k * 258;
			pointer(0x7C000, 0x7C000 + 0x100 + k, set);
			for (int t = 0; t < 128; t++) pointer(0x7C000, TILE_TYPE[tileType(t)], set + 2 + t * 2);
		}
		for (int level = 0; level < 51; level++) pointer(0x7C000, 0x81766 + (level % 40) * 258, 0x81700 + level * 2);

		// object sets: 0x100 records of 0x35 bytes from 0xF8700
		for (int i = 0; i < 0x100; i++) {
			int record = 0xF8700 + i * 0x35;
			for (int k = 0; k < 8; k++) {
				int type = i < 0x80 ? 1 + (i * 5 + k * 11) % 87 : (k == 0 ? 0 : 76 + (i + k) % 12);
				pointer(0xF4000, OBJECT[type], record + k * 2);
			}
			if (i < 0x80) {
				pointer(0x3C000, object1[i % 4], record + 0x10);
				pointer(0xF0000, object2[(i / 4) % 4], record + 0x12);
				rom[record + 0x14] = (byte) (1 + i % 10);
			} else {
				pointer(0xDC000, boss[(i + 1) % 2], record + 0x10);
				pointer(0xDC000, boss[i % 2], record + 0x12);
			}
			for (int p = 0; p < 4; p++)
				for (int c = 0; c < 4; c++) color(record + 0x15 + p * 8 + c * 2, i % 203, (p + i) % 8, c);
		}

		// alternate tile sets: entry 1 differs from every level's set, entry 64 is level 0's own
		// set (its way back), then the 0xFF terminator and the record of entry 1
		for (int n = 0; n < 65; n++) { rom[0x29000 + n * 2] = 0x44; rom[0x29000 + n * 2 + 1] = 0x50; }
		rom[0x29000 + 65 * 2] = (byte) 0xFF;
		int alternate = 0x29000 + 65 * 2 + 1;
		pointer(0x24000, alternate, 0x29002);
		tileSet(alternate, primary[1], secondary[2], 20, 20);
		pointer(0x24000, 0x28400 + 9, 0x29080);

		// levels
		int tilePos = 0xA4000;
		int objectPos = 0x3C000;
		for (int level = 0; level < 51; level++) {
			int header = 0x28400 + level * 0x14;
			pointer(0x24000, header, 0x28195 + level * 2);
			rom[header] = 0x30;
			rom[header + 1] = (byte) 0xA0;
			address3(tilePos, header + 2);
			tilePos = put(tilePos, rle(levelTiles(level)));
			pointer(0x38000, objectPos, header + 5);
			objectPos = put(objectPos, rle(levelObjects(level)));
			pointer(0x2C000, temporary[level % 4], header + 7);
			tileSet(header + 9, primary[level % 3], secondary[(level / 3) % 3], (level + 1) % 32, (level + 1) % 32);
			rom[header + 19] = (byte) level;

			int name = 0x8A000 + level * 0x56;
			pointer(0x84000, name, 0x89DCA + level * 2);
			levelName(name, level);
			rom[0xB1E6 + level * 2] = (byte) (level % 55);

			regions(0x2D900 + level * 0x60, level);
		}

		credits();
		return rom;
	}

	// Two regions: rows 0-1 and row 2. Sector 0 is the entrance, the doors in sectors 5 and 25 warp
	// between them; in level 0 they are tile set changing doors into entry 1 and back by entry 64.
	private void regions(int table, int level) {
		pointer(0x24000, table, 0x2C98 + level * 2);
		for (int s = 0; s < 30; s++) { rom[table + s * 2] = 0; rom[table + s * 2 + 1] = 0x2D; }
		int record = table + 60;
		int[][] warp = {{0, 0x00, 0x02}, {5, 0x25, 0x23}, {25, 0x05, 0x02}};
		for (int k = 0; k < warp.length; k++) {
			pointer(0x24000, record, table + warp[k][0] * 2);
			boolean lower = warp[k][2] == 0x23;
			rom[record] = (byte) warp[k][1];
			rom[record + 1] = (byte) warp[k][2];
			rom[record + 2] = 0x0A;
			rom[record + 3] = (byte) (lower ? 0x10 : 0x00);
			rom[record + 4] = (byte) (lower ? (level * 3 + 1) % 0x80 : (level * 3) % 0x80);
			rom[record + 5] = (byte) ((level * 4 + (lower ? 2 : 0)) % 203);
			rom[record + 6] = (byte) (128 - (lower ? 16 : 8));
			rom[record + 7] = (byte) ((level + (lower ? 1 : 0)) % 24);
			rom[record + 8] = (byte) (level == 0 && k == 1 ? 1 : level == 0 && k == 2 ? 64 : 0);
			record += 9;
		}
	}

	private byte[] levelTiles(int level) {
		byte[] tile = new byte[160 * 48];
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 160; x++) {
				int band = y / 16, r = y % 16, t = SKY;
				boolean pit = ((x + level * 7) % 37) >= 32 && (x < 78 || x > 98);
				if (r >= 13 && !pit) t = GROUND + (level + band) % 8 + (r == 13 ? 0 : 8) % 15;
				else if (r == 9 && (x + 3 * level) % 24 < 6) t = PLATFORM + level % 4;
				else if (r == 8 && (x + 3 * level) % 24 >= 1 && (x + 3 * level) % 24 <= 4) t = COIN + level % 4;
				else if (r == 12 && (x + level) % 29 == 0) t = BREAKABLE;
				else if (r == 12 && (x + level) % 41 == 7) t = SPIKE;
				else if (r == 12 && band == 1 && x == 40 + level % 20) t = SWITCH;
				else if (band == 2 && (r == 11 || r == 12) && x >= 120 && x < 136) t = WATER;
				else if (band == 1 && (r == 5 || r == 6) && x >= 150 && x < 152) t = BIG_COIN + (x & 1);
				else if (r == 3 && (x + 5 * level) % 19 < 3) t = DECORATION + (level * 5 + x / 19) % 96;
				tile[y * 160 + x] = (byte) t;
			}
		}
		int door = (level == 0 ? DOOR_CHANGE_TILE_SET : DOOR) | 0x80;
		tile[12 * 160 + 88] = (byte) door;
		tile[44 * 160 + 88] = (byte) door;
		return tile;
	}

	// object values packed two a byte, high nibble first
	private byte[] levelObjects(int level) {
		byte[] object = new byte[160 * 48];
		object[12 * 160 + 4] = 1;
		for (int k = 0; k < 8; k++) object[(12 + 16 * (k % 3)) * 160 + 12 + 18 * k + level % 5] = (byte) (8 + (k + level) % 8);
		byte[] packed = new byte[object.length / 2];
		for (int i = 0; i < packed.length; i++) packed[i] = (byte) ((object[i * 2] << 4) | object[i * 2 + 1]);
		return packed;
	}

	private static int tileType(int t) {
		if (t == SKY) return 0;
		if (t < PLATFORM) return 1;
		if (t < COIN) return 8;
		if (t < BREAKABLE) return 42 + t - COIN;
		if (t == BREAKABLE) return 29;
		if (t == SWITCH) return 65;
		if (t == WATER) return 53;
		if (t == DOOR) return 57;
		if (t == DOOR_CHANGE_TILE_SET) return 56;
		if (t == SPIKE) return 77;
		if (t < DECORATION) return 81 + t - BIG_COIN;
		return t % 4 == 0 ? 1 : 0;
	}

	// sub tile numbers: 0-3 animated, 4-0x4F primary, 0x50-0x7F secondary, 0x80-0x9F player,
	// 0xA0-0xBF temporary, 0xC0-0xDF object set 1, 0xE0-0xFF object set 2
	private static int metaTile(int k, int t, int q) {
		if (t == SKY) return 4;
		if (t < PLATFORM) return 5 + (t * 4 + q + k) % 20;
		if (t < COIN) return q < 2 ? 0x50 + (t + q) % 8 : 4;
		if (t < BREAKABLE) return 0xA0 + (t - COIN) * 4 + q;
		if (t == BREAKABLE) return 0x58 + q;
		if (t == SWITCH) return 0xC0 + q;
		if (t == WATER) return q;
		if (t == DOOR || t == DOOR_CHANGE_TILE_SET) return 0xE0 + (t - DOOR) * 4 + q;
		if (t == SPIKE) return 0x5C + q;
		if (t < DECORATION) return 0x80 + (t - BIG_COIN) * 4 + q;
		return (t + q + k) % 5 == 0 ? 0x60 + (t * 3 + q) % 32 : 25 + (t * 7 + q * 3 + k) % 55;
	}

	private static int tilePalette(int k, int t) {
		if (t == SKY) return 0;
		if (t < PLATFORM) return 1;
		if (t < COIN) return 2;
		if (t < BREAKABLE) return 3;
		if (t == BREAKABLE || t == SPIKE) return 4;
		if (t == SWITCH) return 5;
		if (t == WATER) return 6;
		if (t < DECORATION) return 7;
		return (t + k) % 8;
	}

	// a BGR555 colour: 8 base hues by palette, shaded light (0) to dark (3), shifted by set
	private void color(int at, int set, int palette, int c) {
		int[][] hue = {{12, 20, 31}, {22, 14, 6}, {8, 24, 8}, {31, 26, 4}, {18, 18, 20}, {28, 6, 6}, {4, 12, 28}, {20, 8, 24}};
		int[] v = new int[3];
		for (int i = 0; i < 3; i++) {
			int h = (hue[palette][i] + (set * (i + 2)) % 9) % 32;
			v[i] = c == 0 ? h + (31 - h) / 2 : c == 1 ? h : c == 2 ? h * 2 / 3 : h / 4;
		}
		rom[at] = (byte) (v[0] | ((v[1] & 7) << 5));
		rom[at + 1] = (byte) ((v[1] >> 3) | (v[2] << 2));
	}

	// 2-bit pixels of count tiles: stripes, checks, frames, diagonals, dots, bricks and rings
	private static byte[][] patterns(int count, int seed, boolean firstBlank) {
		byte[][] tile = new byte[count][64];
		for (int k = 0; k < count; k++) {
			int a = 1 + (k + seed) % 3, b = (k / 3 + seed) % 4, kind = (k * 5 + seed) % 8;
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					boolean on;
					switch (kind) {
						case 0: on = y < 2; break;
						case 1: on = y % 3 == 0; break;
						case 2: on = x % 3 == 0; break;
						case 3: on = ((x / 2) + (y / 2)) % 2 == 0; break;
						case 4: on = x == 0 || y == 0 || x == 7 || y == 7; break;
						case 5: on = (x + y + k) % 4 == 0; break;
						case 6: on = x % 4 == 1 && y % 4 == 1; break;
						default: on = (x - 3.5) * (x - 3.5) + (y - 3.5) * (y - 3.5) < 10; break;
					}
					tile[k][y * 8 + x] = (byte) (firstBlank && k == 4 ? 0 : on ? a : b == a ? 0 : b);
				}
			}
		}
		return tile;
	}

	// letter-like tiles: 0-0x7F blank, the rest a 4-row mark made from the tile number
	private static byte[][] glyphs(int count) {
		byte[][] tile = new byte[count][64];
		for (int k = 0x80; k < count; k++)
			for (int y = 2; y < 6; y++)
				for (int x = 1; x < 7; x++)
					tile[k][y * 8 + x] = (byte) (((k * 37 + y * 11) >> (x % 4)) % 3 == 0 || x == 1 ? 3 : 0);
		return tile;
	}

	// planes: alternate order keeps all first planes, then all second planes; else two bytes a row
	private static byte[] planes(byte[][] tile, boolean alternate) {
		byte[] out = new byte[tile.length * 16];
		for (int k = 0; k < tile.length; k++) {
			for (int y = 0; y < 8; y++) {
				int high = 0, low = 0;
				for (int x = 0; x < 8; x++) {
					high |= ((tile[k][y * 8 + x] >> 1) & 1) << (7 - x);
					low |= (tile[k][y * 8 + x] & 1) << (7 - x);
				}
				if (alternate) {
					out[k * 8 + y] = (byte) high;
					out[tile.length * 8 + k * 8 + y] = (byte) low;
				} else {
					out[k * 16 + y * 2] = (byte) high;
					out[k * 16 + y * 2 + 1] = (byte) low;
				}
			}
		}
		return out;
	}

	private int putSet(int at, byte[][] tile, boolean alternate) {
		return put(at, rle(planes(tile, alternate)));
	}

	private void putRaw(int at, byte[][] tile, boolean alternate) {
		put(at, planes(tile, alternate));
	}

	// run-length code: 1-0x7F repeats the next byte, 0x80+n copies n bytes, 0 ends
	private static byte[] rle(byte[] raw) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < raw.length) {
			int run = 1;
			while (i + run < raw.length && run < 127 && raw[i + run] == raw[i]) run++;
			if (run >= 3) {
				out.write(run);
				out.write(raw[i]);
				i += run;
				continue;
			}
			int start = i;
			while (i < raw.length && i - start < 127) {
				int r = 1;
				while (i + r < raw.length && r < 3 && raw[i + r] == raw[i]) r++;
				if (r >= 3) break;
				i++;
			}
			out.write(0x80 + i - start);
			out.write(raw, start, i - start);
		}
		out.write(0);
		return out.toByteArray();
	}

	private int put(int at, byte[] data) {
		System.arraycopy(data, 0, rom, at, data.length);
		return at + data.length;
	}

	private void pointer(int base, int address, int at) {
		rom[at] = (byte) (address - base);
		rom[at + 1] = (byte) ((address - base) >> 8);
	}

	private void address3(int address, int at) {
		rom[at] = (byte) (address / 0x4000);
		rom[at + 1] = (byte) address;
		rom[at + 2] = (byte) (((address % 0x4000) >> 8) + 0x40);
	}

	private void tileSet(int at, int primary, int secondary, int meta, int color) {
		address3(primary, at);
		address3(secondary, at + 3);
		pointer(0x14000, 0x18000 + meta * 0x200, at + 6);
		pointer(0xEC000, 0xF0000 + color * 0x200, at + 8);
	}

	// 0x56 name bytes: chapter lines at 14, 24, 34 and level lines at 56, 66, 76, 10 characters each
	private void levelName(int at, int level) {
		for (int i = 0; i < 0x56; i++) rom[at + i] = 32;
		text(at + 14, "Chapter");
		text(at + 24, NUMBER[level / 5]);
		text(at + 56, "Level " + (level + 1));
		text(at + 66, WORD[level % 10]);
	}

	private void text(int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			rom[at + i] = (byte) (c >= 'A' && c <= 'Z' ? 192 + c - 'A' : c >= 'a' && c <= 'z' ? 224 + c - 'a' : c);
		}
	}

	// small letters 0x60 + A..Z (Q, V and X stand for other signs), space 0x1F, each line ended by 0x80
	private void credits() {
		String[] word = {"STAFF", "DESIGN", "MUSIC", "GRAPHIC", "PROGRAM", "SOUND", "TEST", "PLAN", "DIRECTOR", "THANKS"};
		for (int k = 0; k < CREDIT_SMALL.length; k++) {
			int at = CREDIT_SMALL[k];
			int room = k + 1 < CREDIT_SMALL.length ? CREDIT_SMALL[k + 1] - at - 1 : 10;
			String w = word[k % word.length];
			int n = Math.min(room, w.length());
			for (int i = 0; i < n; i++) rom[at + i] = (byte) (0x60 + w.charAt(i) - 'A');
			rom[at + n] = (byte) 0x80;
		}
		for (int k = 0; k < CREDIT_BIG.length; k++) rom[CREDIT_BIG[k]] = (byte) (k % 15);
	}
}
