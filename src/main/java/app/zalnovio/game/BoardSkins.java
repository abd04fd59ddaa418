/*
 * Builds a fixed catalogue of board skins once, when the class is first initialized, and lets the
 * provider pick one by an image resource id. Each skin is a BoardSkin whose fields hold drawable
 * resource ids for backgrounds, boxes, cells, separators, side overlays and piece images in
 * several states. The static block fills most skins field by field. Two public factory methods
 * build base skins, and the block copies those and then overrides some of their fields. getSkin
 * maps the provider's drawableId onto one of these static instances, so all callers that get the
 * same skin share one object.
 */
package app.zalnovio.game;

import app.ui.view.BoardSkin;
import app.ui.view.BoardSkinProvider;
import elmelio.zalnovio.tawla.R;

/**
 * Adds only the skin catalogue and the id-to-skin mapping; drawableId, which getSkin switches on,
 * is not declared in this class.
 */
public class BoardSkins extends BoardSkinProvider {
    /**
     * Each field holds one skin object, assigned once in the static block below. The fields are
     * public and not final, so other code can replace a whole skin or change one of its resource
     * ids, and every later getSkin call returns the changed object.
     */
    public static BoardSkin skinRed;
    public static BoardSkin skinBlue;
    public static BoardSkin skinGreen;
    public static BoardSkin skinGray;
    public static BoardSkin skinHalloween;
    public static BoardSkin skinMermaid;
    public static BoardSkin skinWood;
    public static BoardSkin skinLwood;
    public static BoardSkin skinLwood2;
    /**
     * skinLwoodFull, skinBrownWoodFull, skinBoard4 and skinBoard5 all start from
     * createLwoodFullSkin. Each call makes a new object, so the overrides applied to one of them
     * never reach the others.
     */
    public static BoardSkin skinLwoodFull;
    public static BoardSkin skinBrownWoodFull;
    public static BoardSkin skinBoard4;
    public static BoardSkin skinBoard5;
    /**
     * Starts from createWoodSkin like skinWood, but as a separate object, so its overrides leave
     * skinWood unchanged.
     */
    public static BoardSkin skinDwoodFull;
    public static BoardSkin skinBahamas;

    static {

        // Red is what getSkin returns for any id it does not list, so this skin must stay fully
        // built for the provider to have a usable default. Its black pieces use the violet marble
        // images, its cells the pink set, and its sides the left and right overlay pair.
        skinRed = new BoardSkin();
        skinRed.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinRed.lightedBlackPiece = R.drawable.figure_marmur_violet_lighted;
        skinRed.leftBackground = R.drawable.bg_pink_side;
        skinRed.rightBackground = R.drawable.bg_pink_side;
        skinRed.separator = R.drawable.middle_border_pink;
        skinRed.leftBox = R.drawable.box_pink;
        skinRed.rightBox = R.drawable.box_pink;
        skinRed.leftSideOverlay = R.drawable.side_overlay_left;
        skinRed.rightSideOverlay = R.drawable.side_overlay_right;
        skinRed.topCellLight = R.drawable.cell_pink_top_light;
        skinRed.topCell = R.drawable.cell_pink_top;
        skinRed.bottomCell = R.drawable.cell_pink_bottom;
        skinRed.bottomCellLight = R.drawable.cell_pink_bottom_light;
        skinRed.whitePiece = R.drawable.figure_marmur_white;
        skinRed.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinRed.blackPiece = R.drawable.figure_marmur_violet;
        skinRed.blackPieceActive = R.drawable.figure_marmur_violet_active;
        skinRed.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinRed.blackPieceFlat = R.drawable.marmur_figure_violet_flat;
        skinRed.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinRed.blackPieceGadget = R.drawable.figure_marmur_violet_gadget;
        skinRed.leftBoxActivation = R.drawable.box_activation_2;
        skinRed.rightBoxActivation = R.drawable.box_activation_2;
        skinRed.topCellActive = R.drawable.cell_top_active;
        skinRed.bottomCellActive = R.drawable.cell_bottom_active;

        // Same layout as red, but with the blue cell set, blue marble black pieces and a separate
        // left and right bear overlay.
        skinBlue = new BoardSkin();
        skinBlue.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinBlue.lightedBlackPiece = R.drawable.figure_marmur_blue_lighted;
        skinBlue.leftBackground = R.drawable.bg_bl_side;
        skinBlue.rightBackground = R.drawable.bg_bl_side;
        skinBlue.separator = R.drawable.middle_border_blue;
        skinBlue.leftBox = R.drawable.box_blue;
        skinBlue.rightBox = R.drawable.box_blue;
        skinBlue.leftSideOverlay = R.drawable.side_overlay_l_bear;
        skinBlue.rightSideOverlay = R.drawable.side_overlay_r_bear;
        skinBlue.topCellLight = R.drawable.cell_tblue_top_light;
        skinBlue.topCell = R.drawable.cell_tblue_top;
        skinBlue.bottomCell = R.drawable.cell_tblue_bottom;
        skinBlue.bottomCellLight = R.drawable.cell_tblue_bottom_light;
        skinBlue.whitePiece = R.drawable.figure_marmur_white;
        skinBlue.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinBlue.blackPiece = R.drawable.figure_marmur_blue;
        skinBlue.blackPieceActive = R.drawable.figure_marmur_blue_active_2;
        skinBlue.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinBlue.blackPieceFlat = R.drawable.marmur_figure_blue_flat;
        skinBlue.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinBlue.blackPieceGadget = R.drawable.figure_marmur_blue_gadget;
        skinBlue.leftBoxActivation = R.drawable.box_activation_2;
        skinBlue.rightBoxActivation = R.drawable.box_activation_2;
        skinBlue.topCellActive = R.drawable.cell_top_active;
        skinBlue.bottomCellActive = R.drawable.cell_bottom_active;

        // Reuses the tblue cell images that the blue skin uses, but pairs them with green
        // backgrounds, box and separator and with black marble pieces.
        skinGreen = new BoardSkin();
        skinGreen.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinGreen.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinGreen.leftBackground = R.drawable.bg_green_side;
        skinGreen.rightBackground = R.drawable.bg_green_side;
        skinGreen.separator = R.drawable.middle_border_green;
        skinGreen.leftBox = R.drawable.box_green;
        skinGreen.rightBox = R.drawable.box_green;
        skinGreen.leftSideOverlay = R.drawable.side_overlay_left;
        skinGreen.rightSideOverlay = R.drawable.side_overlay_right;
        skinGreen.topCellLight = R.drawable.cell_tblue_top_light;
        skinGreen.topCell = R.drawable.cell_tblue_top;
        skinGreen.bottomCell = R.drawable.cell_tblue_bottom;
        skinGreen.bottomCellLight = R.drawable.cell_tblue_bottom_light;
        skinGreen.whitePiece = R.drawable.figure_marmur_white;
        skinGreen.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinGreen.blackPiece = R.drawable.figure_marmur_black;
        skinGreen.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skinGreen.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinGreen.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinGreen.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinGreen.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinGreen.leftBoxActivation = R.drawable.box_activation_2;
        skinGreen.rightBoxActivation = R.drawable.box_activation_2;
        skinGreen.topCellActive = R.drawable.cell_top_active;
        skinGreen.bottomCellActive = R.drawable.cell_bottom_active;

        // Both light cell fields point at the same drawables as the plain cell fields, so
        // switching a cell between those two states shows no change. Active cells use the white
        // _active_2 images rather than the shared active cell images, and both sides use one
        // overlay drawable.
        skinGray = new BoardSkin();
        skinGray.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinGray.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinGray.leftBackground = R.drawable.bg_gray_side;
        skinGray.rightBackground = R.drawable.bg_gray_side;
        skinGray.separator = R.drawable.separator_3;
        skinGray.leftBox = R.drawable.box_gray;
        skinGray.rightBox = R.drawable.box_gray;
        skinGray.leftSideOverlay = R.drawable.side_overlay_bat_boxes_3;
        skinGray.rightSideOverlay = R.drawable.side_overlay_bat_boxes_3;
        skinGray.topCellLight = R.drawable.cell_white_top;
        skinGray.topCell = R.drawable.cell_white_top;
        skinGray.bottomCell = R.drawable.cell_white_bottom;
        skinGray.bottomCellLight = R.drawable.cell_white_bottom;
        skinGray.whitePiece = R.drawable.figure_marmur_white;
        skinGray.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinGray.blackPiece = R.drawable.figure_marmur_black;
        skinGray.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skinGray.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinGray.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinGray.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinGray.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinGray.leftBoxActivation = R.drawable.box_activation_2;
        skinGray.rightBoxActivation = R.drawable.box_activation_2;
        skinGray.topCellActive = R.drawable.cell_white_top_active_2;
        skinGray.bottomCellActive = R.drawable.cell_white_bottom_active_2;

        // The only skin here whose left and right backgrounds are different drawables besides
        // mermaid. Its active piece images are the same drawables as its lighted ones, so the two
        // states look alike, while the flat and gadget images stay the marble ones.
        skinHalloween = new BoardSkin();
        skinHalloween.lightedWhitePiece = R.drawable.white_pumpkin_2;
        skinHalloween.lightedBlackPiece = R.drawable.black_pumpkin_4;
        skinHalloween.leftBackground = R.drawable.h_2;
        skinHalloween.rightBackground = R.drawable.h_3;
        skinHalloween.separator = R.drawable.separator_3;
        skinHalloween.leftBox = R.drawable.box_dark_blue;
        skinHalloween.rightBox = R.drawable.box_dark_blue;
        skinHalloween.leftSideOverlay = R.drawable.side_overlay;
        skinHalloween.rightSideOverlay = R.drawable.side_overlay;
        skinHalloween.topCellLight = R.drawable.cell_tblue_top_light_2;
        skinHalloween.topCell = R.drawable.cell_tblue_top_2;
        skinHalloween.bottomCell = R.drawable.cell_tblue_bottom_2;
        skinHalloween.bottomCellLight = R.drawable.cell_tblue_bottom_light_2;
        skinHalloween.whitePiece = R.drawable.white_pumpkin_3;
        skinHalloween.whitePieceActive = R.drawable.white_pumpkin_2;
        skinHalloween.blackPiece = R.drawable.black_pumpkin_2;
        skinHalloween.blackPieceActive = R.drawable.black_pumpkin_4;
        skinHalloween.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinHalloween.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinHalloween.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinHalloween.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinHalloween.leftBoxActivation = R.drawable.box_activation_2;
        skinHalloween.rightBoxActivation = R.drawable.box_activation_2;
        skinHalloween.topCellActive = R.drawable.cell_top_box_active;
        skinHalloween.bottomCellActive = R.drawable.cell_bottom_box_active;

        // Left and right backgrounds differ, and all four cell fields use the light _3 fire
        // images, so light and plain cells look the same.
        skinMermaid = new BoardSkin();
        skinMermaid.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinMermaid.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinMermaid.leftBackground = R.drawable.bg_mermaid_lside;
        skinMermaid.rightBackground = R.drawable.bg_mermaid_rside;
        skinMermaid.separator = R.drawable.separator_gold;
        skinMermaid.leftBox = R.drawable.box_lwooden_3;
        skinMermaid.rightBox = R.drawable.box_lwooden_3;
        skinMermaid.leftSideOverlay = R.drawable.side_overlay;
        skinMermaid.rightSideOverlay = R.drawable.side_overlay;
        skinMermaid.topCellLight = R.drawable.cell_fire_top_light_3;
        skinMermaid.topCell = R.drawable.cell_fire_top_light_3;
        skinMermaid.bottomCell = R.drawable.cell_fire_bottom_light_3;
        skinMermaid.bottomCellLight = R.drawable.cell_fire_bottom_light_3;
        skinMermaid.whitePiece = R.drawable.figure_marmur_white;
        skinMermaid.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinMermaid.blackPiece = R.drawable.figure_marmur_black;
        skinMermaid.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skinMermaid.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinMermaid.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinMermaid.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinMermaid.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinMermaid.leftBoxActivation = R.drawable.box_activation_2;
        skinMermaid.rightBoxActivation = R.drawable.box_activation_2;
        skinMermaid.topCellActive = R.drawable.cell_top_fire_box_active_3;
        skinMermaid.bottomCellActive = R.drawable.cell_bottom_fire_box_active_3;

        // Left exactly as createWoodSkin builds it, with no overrides.
        skinWood = createWoodSkin();

        // Among the skins filled field by field, only skinLwood and skinLwood2 set leftOrnament
        // and rightOrnament. Red through mermaid, skinWood, skinDwoodFull and skinBahamas leave
        // both ornament fields as BoardSkin initializes them.
        skinLwood = new BoardSkin();
        skinLwood.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinLwood.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinLwood.leftBackground = R.drawable.bg_lwood_white;
        skinLwood.rightBackground = R.drawable.bg_lwood_white;
        skinLwood.leftOrnament = R.drawable.ornament_sun_2;
        skinLwood.rightOrnament = R.drawable.ornament_sun_2;
        skinLwood.separator = R.drawable.separator_gold;
        skinLwood.leftBox = R.drawable.box_lwooden;
        skinLwood.rightBox = R.drawable.box_lwooden;
        skinLwood.leftSideOverlay = R.drawable.side_overlay;
        skinLwood.rightSideOverlay = R.drawable.side_overlay;
        skinLwood.topCellLight = R.drawable.cell_lbrown_top_5;
        skinLwood.topCell = R.drawable.cell_lbrown_top_5;
        skinLwood.bottomCell = R.drawable.cell_lbrown_bottom_5;
        skinLwood.bottomCellLight = R.drawable.cell_lbrown_bottom_5;
        skinLwood.whitePiece = R.drawable.figure_marmur_white;
        skinLwood.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinLwood.blackPiece = R.drawable.figure_marmur_black;
        skinLwood.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skinLwood.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinLwood.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinLwood.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinLwood.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinLwood.leftBoxActivation = R.drawable.box_activation_2;
        skinLwood.rightBoxActivation = R.drawable.box_activation_2;
        skinLwood.topCellActive = R.drawable.cell_top_box_active;
        skinLwood.bottomCellActive = R.drawable.cell_bottom_box_active;

        // Unlike skinLwood, light and plain cells use different drawables: the _7 images for light
        // and the dark _5 images for plain. The order in which the four cell fields are set does
        // not matter, because each is independent.
        skinLwood2 = new BoardSkin();
        skinLwood2.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinLwood2.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinLwood2.leftBackground = R.drawable.bg_lwood;
        skinLwood2.rightBackground = R.drawable.bg_lwood;
        skinLwood2.leftOrnament = R.drawable.ornament_flower;
        skinLwood2.rightOrnament = R.drawable.ornament_flower;
        skinLwood2.separator = R.drawable.separator_gold;
        skinLwood2.leftBox = R.drawable.box_lwooden_3;
        skinLwood2.rightBox = R.drawable.box_lwooden_3;
        skinLwood2.leftSideOverlay = R.drawable.side_overlay;
        skinLwood2.rightSideOverlay = R.drawable.side_overlay;
        skinLwood2.topCellLight = R.drawable.cell_lbrown_top_7;
        skinLwood2.topCell = R.drawable.cell_lbrown_top_dark_5;
        skinLwood2.bottomCellLight = R.drawable.cell_lbrown_bottom_7;
        skinLwood2.bottomCell = R.drawable.cell_lbrown_bottom_dark_5;
        skinLwood2.whitePiece = R.drawable.figure_marmur_white;
        skinLwood2.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skinLwood2.blackPiece = R.drawable.figure_marmur_black;
        skinLwood2.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skinLwood2.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinLwood2.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinLwood2.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skinLwood2.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skinLwood2.leftBoxActivation = R.drawable.box_activation_2;
        skinLwood2.rightBoxActivation = R.drawable.box_activation_2;
        skinLwood2.topCellActive = R.drawable.cell_top_box_active;
        skinLwood2.bottomCellActive = R.drawable.cell_bottom_box_active;

        // Kept as createLwoodFullSkin builds it, with board_new_2_2 as its board image.
        skinLwoodFull = createLwoodFullSkin();

        // Overrides backgrounds, ornaments (sun_2 instead of the factory's sun), boxes and
        // boardImage. Everything else comes from the factory, including fullBoard, the plastic
        // pieces and the transparent gadget images.
        skinBrownWoodFull = createLwoodFullSkin();
        skinBrownWoodFull.leftBackground = R.drawable.bg_lwood_yellowed;
        skinBrownWoodFull.rightBackground = R.drawable.bg_lwood_yellowed;
        skinBrownWoodFull.leftOrnament = R.drawable.ornament_sun_2;
        skinBrownWoodFull.rightOrnament = R.drawable.ornament_sun_2;
        skinBrownWoodFull.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBrownWoodFull.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBrownWoodFull.boardImage = R.drawable.board_new_3;

        // Repeats the same six overrides as skinBrownWoodFull and differs from it only in
        // boardImage. Changing one of these skins does not change the others, so a shared look
        // must be edited in each block.
        skinBoard4 = createLwoodFullSkin();
        skinBoard4.leftBackground = R.drawable.bg_lwood_yellowed;
        skinBoard4.rightBackground = R.drawable.bg_lwood_yellowed;
        skinBoard4.leftOrnament = R.drawable.ornament_sun_2;
        skinBoard4.rightOrnament = R.drawable.ornament_sun_2;
        skinBoard4.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBoard4.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBoard4.boardImage = R.drawable.board_new_4_2;

        // Same overrides as skinBoard4, with its own boardImage.
        skinBoard5 = createLwoodFullSkin();
        skinBoard5.leftBackground = R.drawable.bg_lwood_yellowed;
        skinBoard5.rightBackground = R.drawable.bg_lwood_yellowed;
        skinBoard5.leftOrnament = R.drawable.ornament_sun_2;
        skinBoard5.rightOrnament = R.drawable.ornament_sun_2;
        skinBoard5.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBoard5.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skinBoard5.boardImage = R.drawable.board_new_5_2;

        // createWoodSkin sets neither boardImage nor fullBoard, so this skin adds both here. It
        // also swaps the overlays, separator, gadget images, backgrounds and boxes, and keeps the
        // factory's brown cells and marble pieces.
        skinDwoodFull = createWoodSkin();
        skinDwoodFull.boardImage = R.drawable.board_new_6_2;
        skinDwoodFull.leftSideOverlay = R.drawable.side_side_overlay_new;
        skinDwoodFull.rightSideOverlay = R.drawable.side_side_overlay_new;
        skinDwoodFull.separator = R.drawable.separator_transparent_6;
        // Gadget images are set to the transparent drawable rather than left as created, matching
        // the full-board skins that createLwoodFullSkin builds.
        skinDwoodFull.whitePieceGadget = R.drawable.transparent;
        skinDwoodFull.blackPieceGadget = R.drawable.transparent;
        skinDwoodFull.leftBoxActivation = R.drawable.box_activation_2;
        skinDwoodFull.rightBoxActivation = R.drawable.box_activation_2;
        skinDwoodFull.fullBoard = true;
        skinDwoodFull.leftBackground = R.drawable.bg_wooden_side_2;
        skinDwoodFull.rightBackground = R.drawable.bg_wooden_side_2;
        skinDwoodFull.leftBox = R.drawable.box_wooden_dark_bordered;
        skinDwoodFull.rightBox = R.drawable.box_wooden_dark_bordered;

        // Built field by field as a full-board skin. Like the lwood-full factory it uses plastic
        // pieces and transparent gadget images, but it takes the blue transparent backgrounds and
        // boxes, the tblue _2 cells that Halloween also uses, and bg_bahamas as its board image.
        skinBahamas = new BoardSkin();
        skinBahamas.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skinBahamas.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skinBahamas.leftBackground = R.drawable.transparent_blue;
        skinBahamas.rightBackground = R.drawable.transparent_blue;
        skinBahamas.separator = R.drawable.transparent;
        skinBahamas.leftBox = R.drawable.box_blue_transparent_2;
        skinBahamas.rightBox = R.drawable.box_blue_transparent_2;
        skinBahamas.leftSideOverlay = R.drawable.side_side_overlay_new;
        skinBahamas.rightSideOverlay = R.drawable.side_side_overlay_new;
        skinBahamas.topCellLight = R.drawable.cell_tblue_top_light_2;
        skinBahamas.topCell = R.drawable.cell_tblue_top_2;
        skinBahamas.bottomCell = R.drawable.cell_tblue_bottom_2;
        skinBahamas.bottomCellLight = R.drawable.cell_tblue_bottom_light_2;
        skinBahamas.whitePiece = R.drawable.ch_plastic_white;
        skinBahamas.whitePieceActive = R.drawable.ch_plastic_white_active;
        skinBahamas.blackPiece = R.drawable.ch_plastic_black;
        skinBahamas.blackPieceActive = R.drawable.ch_plastic_black_active;
        skinBahamas.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skinBahamas.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skinBahamas.whitePieceGadget = R.drawable.transparent;
        skinBahamas.blackPieceGadget = R.drawable.transparent;
        skinBahamas.leftBoxActivation = R.drawable.box_activation_2;
        skinBahamas.rightBoxActivation = R.drawable.box_activation_2;
        // In this class, every skin that sets fullBoard to true also sets boardImage.
        skinBahamas.fullBoard = true;
        skinBahamas.topCellActive = R.drawable.cell_top_box_active;
        skinBahamas.bottomCellActive = R.drawable.cell_bottom_box_active;
        skinBahamas.boardImage = R.drawable.bg_bahamas;
    }


    /**
     * Returns a new BoardSkin on each call, so the static block can derive three variants by
     * overriding fields without touching skinLwoodFull. The skin has fullBoard set, a board image,
     * plastic piece images, transparent gadget images and a transparent separator. It uses one
     * cell drawable for both light and plain states. Fields it does not set stay as BoardSkin
     * initializes them.
     */
    public static BoardSkin createLwoodFullSkin() {
        BoardSkin skin = new BoardSkin();
        skin.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skin.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skin.leftBackground = R.drawable.bg_lwood;
        skin.rightBackground = R.drawable.bg_lwood;
        skin.leftOrnament = R.drawable.ornament_sun;
        skin.rightOrnament = R.drawable.ornament_sun;
        skin.separator = R.drawable.separator_transparent_6;
        skin.leftBox = R.drawable.box_lwooden_bordered_new_4;
        skin.rightBox = R.drawable.box_lwooden_bordered_new_4;
        skin.leftSideOverlay = R.drawable.side_side_overlay_new;
        skin.rightSideOverlay = R.drawable.side_side_overlay_new;
        skin.topCellLight = R.drawable.cell_lbrown_top_5_3;
        skin.topCell = R.drawable.cell_lbrown_top_5_3;
        skin.bottomCell= R.drawable.cell_lbrown_bottom_5_3;
        skin.bottomCellLight= R.drawable.cell_lbrown_bottom_5_3;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.whitePieceActive = R.drawable.ch_plastic_white_active;
        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.blackPieceActive = R.drawable.ch_plastic_black_active;
        skin.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skin.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skin.whitePieceGadget = R.drawable.transparent;
        skin.blackPieceGadget = R.drawable.transparent;
        skin.leftBoxActivation = R.drawable.box_activation_2;
        skin.rightBoxActivation = R.drawable.box_activation_2;
        // Paired with the boardImage set at the end of this method. Variants that keep fullBoard
        // true replace boardImage but never clear it.
        skin.fullBoard = true;
        skin.topCellActive = R.drawable.cell_top_box_active;
        skin.bottomCellActive = R.drawable.cell_bottom_box_active;
        skin.boardImage = R.drawable.board_new_2_2;
        return skin;
    }

    /**
     * Returns a new BoardSkin on each call and is shared by skinWood and skinDwoodFull. It sets no
     * fullBoard, boardImage or ornaments. Its marble pieces come with gadget images, and its cells
     * use distinct drawables for the light and plain states.
     */
    public static BoardSkin createWoodSkin() {
        BoardSkin skin = new BoardSkin();
        skin.lightedWhitePiece = R.drawable.figure_marmur_white_lighted;
        skin.lightedBlackPiece = R.drawable.figure_marmur_black_lighted;
        skin.leftBackground = R.drawable.bg_wooden_side;
        skin.rightBackground = R.drawable.bg_wooden_side;
        skin.separator = R.drawable.separator_gold;
        skin.leftBox = R.drawable.box_wooden_2;
        skin.rightBox = R.drawable.box_wooden_2;
        skin.leftSideOverlay = R.drawable.side_overlay;
        skin.rightSideOverlay = R.drawable.side_overlay;
        skin.topCellLight = R.drawable.cell_brown_top_light_2;
        skin.topCell = R.drawable.cell_brown_top_2;
        skin.bottomCellLight = R.drawable.cell_brown_bottom_light_2;
        skin.bottomCell = R.drawable.cell_brown_bottom_2;
        skin.whitePiece = R.drawable.figure_marmur_white;
        skin.whitePieceActive = R.drawable.figure_marmur_white_active_2;
        skin.blackPiece = R.drawable.figure_marmur_black;
        skin.blackPieceActive = R.drawable.figure_marmur_black_active_2;
        skin.whitePieceFlat = R.drawable.marmur_figure_white_flat;
        skin.blackPieceFlat = R.drawable.marmur_figure_black_flat;
        skin.whitePieceGadget = R.drawable.figure_marmur_white_gadget;
        skin.blackPieceGadget = R.drawable.figure_marmur_black_gadget;
        skin.leftBoxActivation = R.drawable.box_activation_2;
        skin.rightBoxActivation = R.drawable.box_activation_2;
        skin.topCellActive = R.drawable.cell_top_box_active;
        skin.bottomCellActive = R.drawable.cell_bottom_box_active;
        return skin;
    }

    // Unknown skin ids fall back to the red skin
    @Override
    public BoardSkin getSkin() {
        // drawableId is matched against the R.drawable ids of the skin_* images. Java requires switch
        // case labels to be compile-time constants, so these R fields have to be constant. Several
        // skins can only be reached through their own id here, so a new skin needs both a field
        // and a case.
        switch (drawableId) {
            // Each case returns the static instance itself, not a copy, so a caller that changes a
            // field of the returned skin changes it for every later caller.
            case R.drawable.skin_red: return skinRed;
            case R.drawable.skin_blue: return skinBlue;
            case R.drawable.skin_green: return skinGreen;
            // The gray skin is selected by skin_gray_2. No other id in this switch reaches
            // skinGray.
            case R.drawable.skin_gray_2: return skinGray;
            case R.drawable.skin_helloween: return skinHalloween;
            case R.drawable.skin_mermaid: return skinMermaid;
            case R.drawable.skin_wood: return skinWood;
            case R.drawable.skin_lwood: return skinLwood;
            case R.drawable.skin_lwood_2: return skinLwood2;
            // These four ids pick the skins derived from createLwoodFullSkin.
            // skin_brown_wood_full, skin_board_4 and skin_board_5 lead to skins that differ from
            // each other only in boardImage.
            case R.drawable.skin_lwood_full: return skinLwoodFull;
            case R.drawable.skin_brown_wood_full: return skinBrownWoodFull;
            case R.drawable.skin_board_4: return skinBoard4;
            case R.drawable.skin_board_5: return skinBoard5;
            // Reaches the wood-based full-board skin, which is separate from the skin that
            // skin_wood returns.
            case R.drawable.skin_dwood_full: return skinDwoodFull;
            case R.drawable.skin_bahamas: return skinBahamas;
            default: break;
        }
        return skinRed;
    }
}
