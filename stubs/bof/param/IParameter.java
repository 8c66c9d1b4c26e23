package bof.param;

public interface IParameter {

	String getId();
}
